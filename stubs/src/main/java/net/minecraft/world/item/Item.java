// Stand-in for Minecraft 1.21.1: an item type with durability and a repair material.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;

public class Item implements ItemLike {
    private final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    public static int getId(Item item) {
        return BuiltInRegistries.ITEM.getId(item);
    }

    @Override
    public Item asItem() {
        return this;
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public int getMaxDamage() {
        return properties.maxDamage;
    }

    /** Items that take damage can be enchanted, as can books. */
    public int getEnchantmentValue() {
        // Fixed at 10 here; the real value varies by material, and a book gives 1.
        return properties.maxDamage > 0 || this == Items.BOOK ? 10 : 0;
    }

    public boolean isValidRepairItem(ItemStack toRepair, ItemStack repair) {
        return properties.repairItem != null && repair.is(properties.repairItem);
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    public static class Properties {
        private int maxDamage;
        private Item repairItem;

        public Properties durability(int maxDamage) {
            this.maxDamage = maxDamage;
            return this;
        }

        public Properties repairItem(Item repairItem) {
            this.repairItem = repairItem;
            return this;
        }
    }
}

// Stand-in for Minecraft 1.21.1: a data-driven enchantment (a record, as in the host).
package net.minecraft.world.item.enchantment;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record Enchantment(Component description, EnchantmentDefinition definition, List<ResourceKey<Enchantment>> exclusiveSet) {
    public static Cost dynamicCost(int base, int perLevelAboveFirst) {
        return new Cost(base, perLevelAboveFirst);
    }

    public boolean isSupportedItem(ItemStack stack) {
        return stack.is(definition.supportedItems());
    }

    public boolean isPrimaryItem(ItemStack stack) {
        // Unlike the game, a set primary tag is tested alone here, without also requiring a
        // supported item.
        return definition.primaryItems() == null ? isSupportedItem(stack) : stack.is(definition.primaryItems());
    }

    public boolean canEnchant(ItemStack stack) {
        return isSupportedItem(stack);
    }

    public int getMaxLevel() {
        return definition.maxLevel();
    }

    public int getMinLevel() {
        return 1;
    }

    public int getMinCost(int level) {
        return definition.minCost().calculate(level);
    }

    public int getMaxCost(int level) {
        return definition.maxCost().calculate(level);
    }

    /**
     * A holder with no key is never excluded here, whereas the game checks the exclusive holder
     * sets directly.
     */
    public static boolean areCompatible(Holder<Enchantment> first, Holder<Enchantment> second) {
        return !first.equals(second)
                && first.unwrapKey().map(key -> !second.value().exclusiveSet().contains(key)).orElse(true)
                && second.unwrapKey().map(key -> !first.value().exclusiveSet().contains(key)).orElse(true);
    }

    public record EnchantmentDefinition(TagKey<Item> supportedItems, TagKey<Item> primaryItems, int weight, int maxLevel, Cost minCost, Cost maxCost) {
    }

    public record Cost(int base, int perLevelAboveFirst) {
        public int calculate(int level) {
            return base + perLevelAboveFirst * (level - 1);
        }
    }
}

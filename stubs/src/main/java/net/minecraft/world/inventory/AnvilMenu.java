// Stand-in for Minecraft 1.21.1: an anvil; createResult posts NeoForge's AnvilUpdateEvent, then falls back to a plain combine.
package net.minecraft.world.inventory;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

public class AnvilMenu extends AbstractContainerMenu {
    private final Player player;
    private int cost;
    public int repairItemCountCost;

    public AnvilMenu(Player player) {
        super(3);
        this.player = player;
    }

    public int getCost() {
        return cost;
    }

    /** Fills slot 2 from slots 0 and 1. */
    public void createResult() {
        ItemStack left = getSlot(0).getItem();
        ItemStack right = getSlot(1).getItem();
        cost = 0;
        repairItemCountCost = 0;
        getSlot(2).set(ItemStack.EMPTY);
        if (left.isEmpty()) {
            return;
        }
        // The name is always empty and the base cost 0; the real anvil passes the typed name and
        // its computed base cost.
        AnvilUpdateEvent event = NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(left, right, "", 0, player));
        if (event.isCanceled()) {
            return;
        }
        if (!event.getOutput().isEmpty()) {
            getSlot(2).set(event.getOutput());
            cost = (int) event.getCost();
            repairItemCountCost = event.getMaterialCost();
            return;
        }
        if (right.isEmpty()) {
            return;
        }
        // This fallback skips the real anvil's renaming, prior-work penalty, too-expensive cap and
        // durability merge of two like items; cost here is just units used or the sum of levels.
        ItemStack result = left.copy();
        if (left.isDamageableItem() && left.getItem().isValidRepairItem(left, right)) {
            int perItem = Math.max(1, left.getMaxDamage() / 4);
            int used = Math.min(right.getCount(), (left.getDamageValue() + perItem - 1) / perItem);
            result.setDamageValue(left.getDamageValue() - used * perItem);
            repairItemCountCost = used;
            cost = used;
        } else if (right.is(left.getItem()) || right.is(Items.ENCHANTED_BOOK)) {
            ItemEnchantments added = EnchantmentHelper.getEnchantmentsForCrafting(right);
            ItemEnchantments existingOnLeft = EnchantmentHelper.getEnchantmentsForCrafting(left);
            boolean anyAdded = false;
            for (Holder<Enchantment> enchantment : added.keySet()) {
                boolean allowed = player.getAbilities().instabuild || left.is(Items.ENCHANTED_BOOK) || left.supportsEnchantment(enchantment);
                for (Holder<Enchantment> existing : existingOnLeft.keySet()) {
                    allowed &= existing.equals(enchantment) || Enchantment.areCompatible(existing, enchantment);
                }
                if (allowed) {
                    int current = EnchantmentHelper.getEnchantmentsForCrafting(result).getLevel(enchantment);
                    int level = added.getLevel(enchantment);
                    int combined = Math.min(current == level ? level + 1 : Math.max(current, level), enchantment.value().getMaxLevel());
                    EnchantmentHelper.updateEnchantments(result, mutable -> mutable.set(enchantment, combined));
                    cost += combined;
                    anyAdded = true;
                }
            }
            if (!anyAdded) {
                return;
            }
        } else {
            return;
        }
        getSlot(2).set(result);
    }
}

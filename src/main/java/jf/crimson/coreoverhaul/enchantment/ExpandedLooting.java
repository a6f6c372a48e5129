/*
 * Widens where the Looting enchantment may go when the looting additions config is on, adding
 * axes, the trident and the mace. Both public checks take the vanilla answer as "original" and
 * only ever turn false into true, never the reverse.
 */
package jf.crimson.coreoverhaul.enchantment;

import jf.crimson.coreoverhaul.Config;

import net.minecraft.core.Holder;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

public final class ExpandedLooting {
    private ExpandedLooting() {
    }

    public static boolean supports(ItemStack stack, Holder<Enchantment> enchantment, boolean original) {
        // A vanilla true is kept regardless of config or enchantment.
        if (original) {
            return true;
        }
        if (!Config.isLootingAdditionsEnabled()) {
            return false;
        }
        if (!enchantment.is(Enchantments.LOOTING)) {
            return false;
        }
        return isExpandedTarget(stack);
    }

    public static boolean isPrimary(ItemStack stack, Holder<Enchantment> enchantment, boolean original) {
        if (original) {
            return true;
        }
        if (!Config.isLootingAdditionsEnabled()) {
            return false;
        }
        if (!enchantment.is(Enchantments.LOOTING)) {
            return false;
        }
        return isExpandedTarget(stack);
    }

    /**
     * Axes are matched by item tag, while the trident and mace are matched as single items.
     */
    private static boolean isExpandedTarget(ItemStack stack) {
        return stack.is(ItemTags.AXES)
                || stack.is(Items.TRIDENT)
                || stack.is(Items.MACE);
    }
}

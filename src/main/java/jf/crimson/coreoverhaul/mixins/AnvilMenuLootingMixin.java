/*
 * Runs after the anvil builds its result and, when Looting additions are disabled, strips Looting
 * from the result if the left input item cannot take it. The result's enchantments are read, the
 * Looting holder is found by key, checked against the input, removed through updateEnchantments,
 * and the stack is written back to the result slot.
 */
package jf.crimson.coreoverhaul.mixins;

import jf.crimson.coreoverhaul.Config;

import net.minecraft.core.Holder;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Removes Looting from anvil results the input item does not support when Looting additions are disabled.
 * <p>
 * Targets: net.minecraft.world.inventory.AnvilMenu
 */
@Mixin(AnvilMenu.class)
public abstract class AnvilMenuLootingMixin {

    @Inject(method = "createResult", at = @At("TAIL"))
    private void coreoverhaul$removeUnsupportedLooting(CallbackInfo ci) {
        // With additions on, Looting may stay on items vanilla would reject, so nothing is
        // stripped.
        if (Config.isLootingAdditionsEnabled()) {
            return;
        }

        AnvilMenu menu = (AnvilMenu) (Object) this;

        // Slot 0 is the left input, slot 2 the result.
        ItemStack input = menu.getSlot(0).getItem();
        ItemStack result = menu.getSlot(2).getItem();

        if (input.isEmpty() || result.isEmpty()) {
            return;
        }

        // getEnchantmentsForCrafting reads stored enchantments on enchanted books and normal ones
        // on other items, so a book result is covered too.
        ItemEnchantments enchantments = EnchantmentHelper.getEnchantmentsForCrafting(result);

        Holder<Enchantment> looting = null;
        for (Holder<Enchantment> enchantment : enchantments.keySet()) {
            if (enchantment.is(Enchantments.LOOTING)) {
                looting = enchantment;
                break;
            }
        }

        if (looting == null) {
            return;
        }

        if (input.supportsEnchantment(looting)) {
            return;
        }

        // The copy is needed because looting is reassigned in the loop and the lambda needs an
        // effectively final variable; setting level 0 removes the entry.
        Holder<Enchantment> finalLooting = looting;
        EnchantmentHelper.updateEnchantments(result,
                mutable -> mutable.set(finalLooting, 0));

        menu.getSlot(2).set(result);
    }
}

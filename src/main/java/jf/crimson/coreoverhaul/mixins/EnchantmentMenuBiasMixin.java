/*
 * Rewrites each enchanting-table option list after vanilla builds it, when the enchantment rework
 * is enabled. A seed is built from the menu's enchantment seed, the slot, the item and the table's
 * world and position. A RandomSource made from it is passed with vanilla's list to
 * EnchantBookBiasHelper.biasResult, and the helper's list becomes the method's return value.
 */
package jf.crimson.coreoverhaul.mixins;

import java.util.List;

import jf.crimson.coreoverhaul.Config;
import jf.crimson.coreoverhaul.EnchantBookBiasHelper;

import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Biases enchanting-table options after vanilla has generated them.
 */
@Mixin(EnchantmentMenu.class)
public abstract class EnchantmentMenuBiasMixin {

    /**
     * Supplies the table's world and position for seeding and biasing.
     */
    @Shadow @Final private ContainerLevelAccess access;

    @Shadow
    public abstract int getEnchantmentSeed();

    /**
     * Replaces the generated enchantment option list with a seeded, biased variant when enabled.
     */
    @Inject(
            method = "getEnchantmentList",
            at = @At("RETURN"),
            cancellable = true
    )
    private void coreoverhaul$biasEnchantments(
            RegistryAccess registryAccess,
            ItemStack stack,
            int enchantSlot,
            int level,
            CallbackInfoReturnable<List<EnchantmentInstance>> cir) {
        // With the rework off, vanilla's list is returned untouched.
        if (!Config.isEnchantmentReworkEnabled()) {
            return;
        }

        List<EnchantmentInstance> original = cir.getReturnValue();

        // evaluate falls back to original when the access has no world and position, so no bias is
        // applied then.
        List<EnchantmentInstance> biased = this.access.evaluate((world, tablePos) -> {
            long seed = EnchantBookBiasHelper.createStableSeed(
                    this.getEnchantmentSeed(),
                    enchantSlot,
                    stack,
                    world,
                    tablePos
            );

            // RandomSource.create(seed) yields the same draws for the same seed, so equal seed
            // inputs give biasResult identical randomness.
            return EnchantBookBiasHelper.biasResult(
                    original,
                    RandomSource.create(seed),
                    stack,
                    world,
                    tablePos
            );
        }, original);

        // setReturnValue works only because the injection is marked cancellable; it replaces
        // whatever vanilla returned.
        cir.setReturnValue(biased);
    }

    private static boolean isSameEnchantListShape(List<EnchantmentInstance> original, List<EnchantmentInstance> biased) {
        if (biased == null || original.size() != biased.size()) {
            return false;
        }

        for (int i = 0; i < original.size(); i++) {
            EnchantmentInstance originalEntry = original.get(i);
            EnchantmentInstance biasedEntry = biased.get(i);

            if (originalEntry.enchantment != biasedEntry.enchantment) {
                return false;
            }
        }

        return true;
    }
}

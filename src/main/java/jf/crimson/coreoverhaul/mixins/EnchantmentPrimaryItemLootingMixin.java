package jf.crimson.coreoverhaul.mixins;

import jf.crimson.coreoverhaul.Config;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes axes, tridents and maces primary items for the Looting enchantment when enabled by config.
 * <p>
 * Target: net.minecraft.world.item.enchantment.Enchantment
 */
@Mixin(Enchantment.class)
public abstract class EnchantmentPrimaryItemLootingMixin {

    @Shadow
    @Final
    private Component description;

    @Inject(
            method = "isPrimaryItem",
            at = @At("RETURN"),
            cancellable = true
    )
    private void coreoverhaul$expandedLootingPrimaryItem(
            ItemStack stack,
            CallbackInfoReturnable<Boolean> cir) {
        // If vanilla has already made it primary, leave it alone.
        if (cir.getReturnValue()) {
            return;
        }

        if (!Config.isLootingAdditionsEnabled()) {
            return;
        }

        // Looting is found by its description translation key because this Enchantment instance
        // has no direct identity check here; non-translatable descriptions are skipped.
        if (!(this.description.getContents() instanceof TranslatableContents contents)) {
            return;
        }

        // Only the vanilla Looting key matches; other enchantments keep vanilla behaviour.
        if (!contents.getKey().equals("enchantment.minecraft.looting")) {
            return;
        }

        // Permit Looting on anything tagged as an axe, plus tridents and maces.
        if (stack.is(ItemTags.AXES)
                || stack.is(Items.TRIDENT)
                || stack.is(Items.MACE)) {
            cir.setReturnValue(true);
        }
    }
}

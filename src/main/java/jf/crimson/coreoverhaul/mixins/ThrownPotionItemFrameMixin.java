/*
 * Before a thrown potion's hit is handled, marks nearby item frames as permanently invisible when
 * a splash potion carrying invisibility breaks on the server. Frames are gathered from the
 * potion's bounding box grown by the radius, filtered to a sphere, tagged in persistent data under
 * ItemFrameInvisibilityData.TAG, and hidden at once if they hold an item.
 * ItemFrameInvisibilityMixin reads the same tag later.
 */
package jf.crimson.coreoverhaul.mixins;

import jf.crimson.coreoverhaul.Config;
import jf.crimson.coreoverhaul.ItemFrameInvisibilityData;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Marks item frames within the radius of a splash potion of invisibility as permanently invisible.
 * <p>
 * Marked frames are hidden while they hold an item.
 */

@Mixin(ThrownPotion.class)
public abstract class ThrownPotionItemFrameMixin {

    /**
     * Reach in blocks from the potion, also used to grow the search box.
     */
    private static final double SPLASH_RADIUS = 4.0D;

    @Inject(method = "onHit",
            at = @At("HEAD"))
    private void coreoverhaul$makeItemFramesInvisible(HitResult hitResult,
                                                      CallbackInfo callback) {
        ThrownPotion potion = (ThrownPotion) (Object) this;

        if (!Config.isInsetItemFramesEnabled()) {
            return;
        }

        // Only the server level changes frames, so client-side copies skip the work.
        if (!(potion.level() instanceof ServerLevel level)) {
            return;
        }

        ItemStack potionStack = potion.getItem();

        // Lingering and drinkable potions are ignored; only splash potions qualify.
        if (!potionStack.is(Items.SPLASH_POTION)) {
            return;
        }

        PotionContents contents = potionStack.get(DataComponents.POTION_CONTENTS);

        if (contents == null || !containsInvisibility(contents)) {
            return;
        }

        // Squared once to compare with distanceToSqr: a frame 3 blocks away gives 9, within 16,
        // and is marked; one 4.5 away gives 20.25 and is skipped though inside the box.
        double radiusSquared = SPLASH_RADIUS * SPLASH_RADIUS;

        for (ItemFrame frame : level.getEntitiesOfClass(
                ItemFrame.class,
                potion.getBoundingBox().inflate(SPLASH_RADIUS),
                candidate -> candidate.distanceToSqr(potion) <= radiusSquared
        )) {
            frame.getPersistentData().putBoolean(ItemFrameInvisibilityData.TAG, true);
            // Empty frames are tagged but stay visible until an item is placed.
            frame.setInvisible(!frame.getItem().isEmpty());
        }
    }

    private static boolean containsInvisibility(PotionContents contents) {
        // getAllEffects() covers both normal potions and custom effects on the stack.
        // Amplifier and duration are ignored; any invisibility effect counts.
        for (MobEffectInstance effect : contents.getAllEffects()) {
            if (effect.is(MobEffects.INVISIBILITY)) {
                return true;
            }
        }

        return false;
    }
}

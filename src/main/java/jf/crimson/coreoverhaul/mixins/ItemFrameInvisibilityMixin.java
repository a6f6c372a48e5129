package jf.crimson.coreoverhaul.mixins;

import jf.crimson.coreoverhaul.Config;
import jf.crimson.coreoverhaul.ItemFrameInvisibilityData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keeps item frames marked as permanently invisible hidden while they hold an item, and visible while empty.
 * <p>
 * The state is reapplied whenever the frame's item changes and when the frame is loaded.
 */
@Mixin(ItemFrame.class)
public abstract class ItemFrameInvisibilityMixin {

    @Inject(method = "setItem(Lnet/minecraft/world/item/ItemStack;Z)V", at = @At("TAIL"))
    private void coreoverhaul$updatePermanentInvisibility(ItemStack stack,
                                                          boolean updateNeighbours,
                                                          CallbackInfo callback) {
        if (!Config.isInsetItemFramesEnabled()) {
            return;
        }

        ItemFrame frame = (ItemFrame) (Object) this;

        // Invisibility is decided on the server; the client only receives the synced flag.
        if (frame.level().isClientSide) {
            return;
        }

        // Only frames marked by a splash of invisibility are handled; ordinary frames keep their
        // own visibility.
        if (!frame.getPersistentData().getBoolean(ItemFrameInvisibilityData.TAG)) {
            return;
        }

        // Hide the frame while it holds an item; show it again once empty.
        frame.setInvisible(!stack.isEmpty());
    }

    /**
     * Persistent data is read during load, so at TAIL the marker and stored item are both
     * available.
     */
    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void coreoverhaul$restorePermanentInvisibility(CompoundTag tag, CallbackInfo callback) {
        if (!Config.isInsetItemFramesEnabled()) {
            return;
        }

        ItemFrame frame = (ItemFrame) (Object) this;

        if (frame.level().isClientSide) {
            return;
        }

        if (!frame.getPersistentData().getBoolean(ItemFrameInvisibilityData.TAG)) {
            return;
        }

        // Same rule as on item change: hidden with an item, visible when empty.
        frame.setInvisible(!frame.getItem().isEmpty());
    }
}

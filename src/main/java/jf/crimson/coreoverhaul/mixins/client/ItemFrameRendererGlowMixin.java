/*
 * Makes the item frame renderer draw InsetGlowItemFrameEntity with the vanilla glow frame models
 * and glow lighting. Both injections run at the head of the renderer's own lookups and cancel them
 * only for that entity, so every other frame keeps the vanilla path. The shadowed static model
 * locations supply the glow models.
 */
package jf.crimson.coreoverhaul.mixins.client;

import jf.crimson.coreoverhaul.entity.InsetGlowItemFrameEntity;

import net.minecraft.client.renderer.entity.ItemFrameRenderer;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes {@link InsetGlowItemFrameEntity} use the vanilla glow frame model and
 * glow lighting in {@link ItemFrameRenderer}.
 */
@Mixin(ItemFrameRenderer.class)
public abstract class ItemFrameRendererGlowMixin {

    @Shadow
    @Final
    private static ModelResourceLocation GLOW_FRAME_LOCATION;

    @Shadow
    @Final
    private static ModelResourceLocation GLOW_MAP_FRAME_LOCATION;

    /**
     * Runs before the vanilla model lookup, and setting a return value cancels it, so the vanilla
     * choice is skipped for inset glow frames.
     */
    @Inject(method = "getFrameModelResourceLoc", at = @At("HEAD"), cancellable = true)
    private void coreoverhaul$useGlowFrameModel(ItemFrame entity, ItemStack displayedItem,
                                                CallbackInfoReturnable<ModelResourceLocation> cir) {
        // Any other frame falls through to the vanilla lookup untouched.
        if (!(entity instanceof InsetGlowItemFrameEntity)) {
            return;
        }
        // A frame holding a map item gets the glow map-frame model; anything else, including an
        // empty stack, gets the plain glow frame model.
        cir.setReturnValue(displayedItem.getItem() instanceof MapItem
                ? GLOW_MAP_FRAME_LOCATION
                : GLOW_FRAME_LOCATION);
    }

    /**
     * Vanilla picks between the two light values it is passed; returning glowLight here gives
     * inset glow frames the lighting vanilla gives its own glow frame.
     */
    @Inject(method = "getLightVal", at = @At("HEAD"), cancellable = true)
    private void coreoverhaul$useGlowItemLighting(ItemFrame entity, int glowLight, int normalLight,
                                                  CallbackInfoReturnable<Integer> cir) {
        if (entity instanceof InsetGlowItemFrameEntity) {
            cir.setReturnValue(glowLight);
        }
    }
}

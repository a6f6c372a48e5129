/*
 * Draws a glow item frame through the vanilla item frame renderer, moved along its facing axis to
 * the inset surface position the entity reports and scaled down very slightly. It also raises the
 * frame's block light to at least 5. The render step builds one translation, wraps the vanilla
 * render in a pushed pose, then pops it.
 */
package jf.crimson.coreoverhaul.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import jf.crimson.coreoverhaul.InsetItemFramePlacementEvents;
import jf.crimson.coreoverhaul.entity.InsetGlowItemFrameEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemFrameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public final class InsetGlowItemFrameRenderer extends ItemFrameRenderer<InsetGlowItemFrameEntity> {
    private static final double VANILLA_FRAME_OFFSET = 0.5D;
    /**
     * Uniform scale applied around the translated origin before the vanilla frame is drawn.
     */
    private static final float FRAME_SCALE = 0.9999F;

    public InsetGlowItemFrameRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected int getBlockLightLevel(InsetGlowItemFrameEntity entity, BlockPos blockPos) {
        // Gives a floor of 5: a frame in darkness is lit as level 5, and brighter light passes
        // through unchanged.
        return Math.max(5, super.getBlockLightLevel(entity, blockPos));
    }

    @Override
    public void render(InsetGlowItemFrameEntity entity,
                       float entityYaw,
                       float partialTick,
                       PoseStack poseStack,
                       MultiBufferSource buffers,
                       int packedLight) {
        Direction face = entity.getInsetFace();
        // Example: EAST face (stepX 1) with surface position 0.25 gives -0.25, then correctionX =
        // -0.25 + 0.5 + SURFACE_OFFSET, just over 0.25.
        double desiredAxisOffset = entity.getSurfacePosition() - VANILLA_FRAME_OFFSET;
        double correctionX = 0.0D;
        double correctionY = 0.0D;
        double correctionZ = 0.0D;

        // Shift along the facing axis from the vanilla frame position to the inset surface, plus a 1/512 nudge
        switch (face.getAxis()) {
            // Only the component on the facing axis is set, so the frame never drifts sideways;
            // SURFACE_OFFSET is 1/512.
            case X -> correctionX = desiredAxisOffset + face.getStepX() * 0.5 + face.getStepX() * InsetItemFramePlacementEvents.SURFACE_OFFSET;
            case Y -> correctionY = desiredAxisOffset + face.getStepY() * 0.5 + face.getStepY() * InsetItemFramePlacementEvents.SURFACE_OFFSET;
            case Z -> correctionZ = desiredAxisOffset + face.getStepZ() * 0.5 + face.getStepZ() * InsetItemFramePlacementEvents.SURFACE_OFFSET;
        }

        // The push and pop pair keeps this translation and scale out of whatever is drawn after
        // the frame with the same pose stack.
        poseStack.pushPose();
        poseStack.translate(correctionX, correctionY, correctionZ);
        poseStack.scale(FRAME_SCALE, FRAME_SCALE, FRAME_SCALE);
        super.render(entity, entityYaw, partialTick, poseStack, buffers, packedLight);
        poseStack.popPose();
    }
}

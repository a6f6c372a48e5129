/*
 * Draws a regular item frame through the vanilla item frame renderer, moved along its facing axis
 * to the inset surface position the entity reports and scaled down very slightly. Unlike the glow
 * variant, it keeps the vanilla block light as it is.
 */
package jf.crimson.coreoverhaul.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import jf.crimson.coreoverhaul.InsetItemFramePlacementEvents;
import jf.crimson.coreoverhaul.entity.InsetItemFrameEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemFrameRenderer;
import net.minecraft.core.Direction;

public final class InsetItemFrameRenderer extends ItemFrameRenderer<InsetItemFrameEntity> {
    private static final double VANILLA_FRAME_OFFSET = 0.5D;
    private static final float FRAME_SCALE = 0.9999F;

    public InsetItemFrameRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(InsetItemFrameEntity entity,
                       float entityYaw,
                       float partialTick,
                       PoseStack poseStack,
                       MultiBufferSource buffers,
                       int packedLight) {
        Direction face = entity.getInsetFace();
        // A surface position of 0.5 gives zero here, leaving only the half-block step and
        // SURFACE_OFFSET in the correction.
        double desiredAxisOffset = entity.getSurfacePosition() - VANILLA_FRAME_OFFSET;
        double correctionX = 0.0D;
        double correctionY = 0.0D;
        double correctionZ = 0.0D;

        // Shift along the facing axis from the vanilla frame position to the inset surface, plus a 1/512 nudge
        switch (face.getAxis()) {
            // For a WEST face stepX is -1, so the half block and SURFACE_OFFSET are subtracted
            // rather than added.
            case X -> correctionX = desiredAxisOffset + face.getStepX() * 0.5 + face.getStepX() * InsetItemFramePlacementEvents.SURFACE_OFFSET;
            case Y -> correctionY = desiredAxisOffset + face.getStepY() * 0.5 + face.getStepY() * InsetItemFramePlacementEvents.SURFACE_OFFSET;
            case Z -> correctionZ = desiredAxisOffset + face.getStepZ() * 0.5 + face.getStepZ() * InsetItemFramePlacementEvents.SURFACE_OFFSET;
        }

        // The pose is popped only after the vanilla render, so the correction never affects other
        // entities.
        poseStack.pushPose();
        poseStack.translate(correctionX, correctionY, correctionZ);
        poseStack.scale(FRAME_SCALE, FRAME_SCALE, FRAME_SCALE);
        super.render(entity, entityYaw, partialTick, poseStack, buffers, packedLight);
        poseStack.popPose();
    }
}

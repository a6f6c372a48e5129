/*
 * Draws a carpet entity by rendering its carpet block model flat against whichever block face the
 * entity is attached to. For each of the six faces it moves the model's corner and rotates it so
 * the thin model lies along that face, shrinks it slightly in its two flat directions, and draws
 * it with the shared block renderer. The vanilla entity render then runs with the unmodified pose.
 */
package jf.crimson.coreoverhaul.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import jf.crimson.coreoverhaul.entity.PlacedCarpetEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

public final class PlacedCarpetRenderer extends EntityRenderer<PlacedCarpetEntity> {
    private static final float CARPET_SCALE = 0.9999F;
    private static final double SURFACE_OFFSET = 0.0001D;

    public PlacedCarpetRenderer(EntityRendererProvider.Context context) {
        super(context);
        // No shadow is drawn beneath the carpet.
        this.shadowRadius = 0.0F;
    }

    @Override
    public void render(PlacedCarpetEntity entity,
                       float entityYaw,
                       float partialTick,
                       PoseStack poseStack,
                       MultiBufferSource buffers,
                       int packedLight) {
        poseStack.pushPose();

        // Orient the carpet block model flat against the face it is attached to
        Direction face = entity.getAttachedFace();
        // Block models span 0 to 1 from their corner, so each case offsets by half a block to
        // centre the model on the entity. It also moves the model SURFACE_OFFSET along the face's
        // axis, in the face's sign, and rotates the flat model onto vertical or downward faces.
        switch (face) {
            case UP -> poseStack.translate(-0.5D, SURFACE_OFFSET, -0.5D);
            case DOWN -> {
                poseStack.translate(-0.5D, -SURFACE_OFFSET, 0.5D);
                poseStack.mulPose(Axis.XP.rotationDegrees(180.0F));
            }
            case NORTH -> {
                poseStack.translate(-0.5D, 0.5D, -SURFACE_OFFSET);
                poseStack.mulPose(Axis.XP.rotationDegrees(90.0F));
            }
            case SOUTH -> {
                poseStack.translate(-0.5D, -0.5D, SURFACE_OFFSET);
                poseStack.mulPose(Axis.XP.rotationDegrees(-90.0F));
            }
            case WEST -> {
                poseStack.translate(-SURFACE_OFFSET, 0.5D, -0.5D);
                poseStack.mulPose(Axis.ZP.rotationDegrees(-90.0F));
            }
            case EAST -> {
                poseStack.translate(SURFACE_OFFSET, -0.5D, -0.5D);
                poseStack.mulPose(Axis.ZP.rotationDegrees(90.0F));
            }
        }

        // Scaling about the model's centre keeps it centred: with 0.9999, local x 0 maps to 0.5 -
        // 0.5 * 0.9999 = 0.00005, not to 0. Y stays at 1 so the thickness is unchanged.
        poseStack.translate(0.5D, 0.0D, 0.5D);
        poseStack.scale(CARPET_SCALE, 1.0F, CARPET_SCALE);
        poseStack.translate(-0.5D, 0.0D, -0.5D);

        Minecraft.getInstance().getBlockRenderer().renderSingleBlock(
                entity.getCarpetState(),
                poseStack,
                buffers,
                packedLight,
                OverlayTexture.NO_OVERLAY
        );

        poseStack.popPose();
        // Called after popPose, so the vanilla entity render does not see the carpet transforms.
        super.render(entity, entityYaw, partialTick, poseStack, buffers, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(PlacedCarpetEntity entity) {
        // The block atlas is returned because the carpet model is drawn with block textures
        // through renderSingleBlock.
        return ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    }
}

// Stand-in for Minecraft 1.21.1: draws an entity; the base draws nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
    }

    public abstract ResourceLocation getTextureLocation(T entity);

    protected int getBlockLightLevel(T entity, BlockPos pos) {
        return 0;
    }

    /** The light an entity is drawn with, from its block light. */
    public final int getPackedLightCoords(T entity, float partialTick) {
        // Sky light is left out here; Minecraft packs it in too, shifted by 20.
        return getBlockLightLevel(entity, entity.blockPosition()) << 4;
    }
}

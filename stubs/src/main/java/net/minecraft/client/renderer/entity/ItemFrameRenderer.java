// Stand-in for Minecraft 1.21.1: draws an item frame's model and its item (recorded by the block renderer).
package net.minecraft.client.renderer.entity;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;

public class ItemFrameRenderer<T extends ItemFrame> extends EntityRenderer<T> {
    private static final ModelResourceLocation FRAME_LOCATION = new ModelResourceLocation(ResourceLocation.withDefaultNamespace("item_frame"), "map=false");
    private static final ModelResourceLocation MAP_FRAME_LOCATION = new ModelResourceLocation(ResourceLocation.withDefaultNamespace("item_frame"), "map=true");
    private static final ModelResourceLocation GLOW_FRAME_LOCATION = new ModelResourceLocation(ResourceLocation.withDefaultNamespace("glow_item_frame"), "map=false");
    private static final ModelResourceLocation GLOW_MAP_FRAME_LOCATION = new ModelResourceLocation(ResourceLocation.withDefaultNamespace("glow_item_frame"), "map=true");
    private static final int GLOW_LIGHT = 15728850;

    public ItemFrameRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected int getBlockLightLevel(T entity, BlockPos pos) {
        return entity.getType() == EntityType.GLOW_ITEM_FRAME ? Math.max(5, super.getBlockLightLevel(entity, pos)) : super.getBlockLightLevel(entity, pos);
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        super.render(entity, entityYaw, partialTick, poseStack, buffers, packedLight);
        ItemStack item = entity.getItem();
        BlockRenderDispatcher renderer = Minecraft.getInstance().getBlockRenderer();
        // The pose is copied untouched, while Minecraft first turns and shifts it to match the
        // frame's facing and rotation.
        Matrix4f pose = new Matrix4f(poseStack.last().pose());
        if (!entity.isInvisible()) {
            // The frame model is recorded rather than drawn, while Minecraft draws it through the
            // block renderer's model renderer.
            renderer.drawn.add(new BlockRenderDispatcher.Drawn(getFrameModelResourceLoc(entity, item), pose, packedLight));
        }
        if (!item.isEmpty()) {
            // The item is recorded rather than drawn, while Minecraft draws a map through the map
            // renderer and other items through the item renderer.
            renderer.drawn.add(new BlockRenderDispatcher.Drawn(item, pose, getLightVal(entity, GLOW_LIGHT, packedLight)));
        }
    }

    private int getLightVal(T entity, int glowLight, int normalLight) {
        return entity.getType() == EntityType.GLOW_ITEM_FRAME ? glowLight : normalLight;
    }

    private ModelResourceLocation getFrameModelResourceLoc(T entity, ItemStack item) {
        boolean map = item.getItem() instanceof MapItem;
        if (entity.getType() == EntityType.GLOW_ITEM_FRAME) {
            return map ? GLOW_MAP_FRAME_LOCATION : GLOW_FRAME_LOCATION;
        }
        return map ? MAP_FRAME_LOCATION : FRAME_LOCATION;
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    }
}

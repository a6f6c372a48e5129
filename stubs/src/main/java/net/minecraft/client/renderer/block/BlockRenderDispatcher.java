// Stand-in for Minecraft 1.21.1: block and model drawing; keeps what it was asked to draw with the pose and light.
package net.minecraft.client.renderer.block;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    public final List<Drawn> drawn = new ArrayList<>();

    public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        // Only recorded here; Minecraft draws the block's model.
        drawn.add(new Drawn(state, new Matrix4f(poseStack.last().pose()), packedLight));
    }

    /** What was drawn (a block state, model or item), where and how lit. */
    public record Drawn(Object what, Matrix4f pose, int light) {
    }
}

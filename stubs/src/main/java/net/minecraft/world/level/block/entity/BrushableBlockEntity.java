// Stand-in for Minecraft 1.21.1: a suspicious block being brushed; ten brushes finish it.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BrushableBlockEntity extends BlockEntity {
    private static final int BRUSHES_TO_FINISH = 10;
    private int brushCount;

    public BrushableBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    /** Returns true when this brush finished the excavation. */
    public boolean brush(long startTick, Player player, Direction hitDirection) {
        // No cooldown between brushes and no loot here.
        if (level == null || ++brushCount < BRUSHES_TO_FINISH) {
            return false;
        }
        level.setBlock(worldPosition, Blocks.SAND.defaultBlockState(), 3);
        return true;
    }
}

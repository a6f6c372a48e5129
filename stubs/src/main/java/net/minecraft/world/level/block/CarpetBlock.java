// Stand-in for Minecraft 1.21.1: a carpet, 1/16 high, that needs a block below.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;

public class CarpetBlock extends Block {
    public CarpetBlock() {
        super(Shapes.box(0, 0, 0, 1, 1.0D / 16.0D, 1), SoundType.WOOL);
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return !level.getBlockState(pos.below()).isAir();
    }
}

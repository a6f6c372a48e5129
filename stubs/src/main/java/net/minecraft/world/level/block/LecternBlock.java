// Stand-in for Minecraft 1.21.1: a lectern that can hold a book.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;

public class LecternBlock extends Block implements EntityBlock {
    /**
     * No facing, powered or has-book properties here, unlike the game's lectern.
     */
    public LecternBlock() {
        super(Shapes.box(0, 0, 0, 1, 0.875D, 1), SoundType.STONE);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new LecternBlockEntity(pos, state);
    }
}

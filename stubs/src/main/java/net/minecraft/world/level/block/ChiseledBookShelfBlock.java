// Stand-in for Minecraft 1.21.1: a chiseled bookshelf with six slot-occupied properties.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChiseledBookShelfBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.Shapes;

public class ChiseledBookShelfBlock extends Block implements EntityBlock {
    public static final List<BooleanProperty> SLOT_OCCUPIED_PROPERTIES = IntStream.range(0, 6)
            .mapToObj(slot -> BooleanProperty.create("slot_" + slot + "_occupied")).toList();

    public ChiseledBookShelfBlock() {
        // Has only the six slot properties and stone sounds; the game's block also has a facing
        // and its own sounds.
        super(Shapes.block(), SoundType.STONE, SLOT_OCCUPIED_PROPERTIES.toArray(new BooleanProperty[0]));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ChiseledBookShelfBlockEntity(pos, state);
    }
}

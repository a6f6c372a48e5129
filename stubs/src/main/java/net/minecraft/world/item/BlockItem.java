// Stand-in for Minecraft 1.21.1: an item that places its block, posting NeoForge's place event.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class BlockItem extends Item {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public InteractionResult useOn(UseOnContext useContext) {
        BlockPlaceContext context = new BlockPlaceContext(useContext);
        Level level = context.getLevel();
        BlockState existing = level.getBlockState(context.getClickedPos());
        BlockState state = block.getStateForPlacement(context);
        if (!existing.canBeReplaced(context) || state == null || !state.canSurvive(level, context.getClickedPos())) {
            return InteractionResult.FAIL;
        }
        // Sets the block with no sound, game event or block-entity data from the stack, all of
        // which the real item applies.
        level.setBlock(context.getClickedPos(), state, 11);
        BlockState against = level.getBlockState(useContext.getClickedPos());
        if (NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, context.getClickedPos(), state, against, context.getPlayer())).isCanceled()) {
            level.setBlock(context.getClickedPos(), existing, 11);
            return InteractionResult.FAIL;
        }
        if (context.getPlayer() == null || !context.getPlayer().getAbilities().instabuild) {
            context.getItemInHand().shrink(1);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}

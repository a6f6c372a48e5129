// Stand-in for Minecraft 1.21.1: bone meal, which posts NeoForge's bonemeal event and grows a crop one age.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.BonemealEvent;

public class BoneMealItem extends Item {
    public BoneMealItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockState state = context.getLevel().getBlockState(context.getClickedPos());
        BonemealEvent event = new BonemealEvent(context.getPlayer(), context.getLevel(), context.getClickedPos(), state, context.getItemInHand());
        if (NeoForge.EVENT_BUS.post(event).isCanceled() || !(state.getBlock() instanceof CropBlock crop) || crop.isMaxAge(state)) {
            return InteractionResult.PASS;
        }
        // Adds exactly one age and handles only crops; real bone meal grows any bonemealable
        // block, and crops by two to five ages.
        context.getLevel().setBlock(context.getClickedPos(), crop.getStateForAge(crop.getAge(state) + 1), 2);
        context.getItemInHand().shrink(1);
        return InteractionResult.sidedSuccess(context.getLevel().isClientSide);
    }
}

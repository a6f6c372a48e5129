// Stand-in for Minecraft 1.21.1: an item frame item, which hangs a frame on the clicked face.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.context.UseOnContext;

public class HangingEntityItem extends Item {
    private final EntityType<? extends ItemFrame> type;

    public HangingEntityItem(EntityType<? extends ItemFrame> type, Properties properties) {
        super(properties);
        this.type = type;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
        ItemFrame frame = type.create(context.getLevel());
        // Always hangs and consumes; the real item checks that the frame survives there and spares
        // creative stacks.
        frame.hangAt(pos, context.getClickedFace());
        context.getLevel().addFreshEntity(frame);
        context.getItemInHand().shrink(1);
        return InteractionResult.sidedSuccess(context.getLevel().isClientSide);
    }
}

// Stand-in for Minecraft 1.21.1: an entity hung on a block face; it drops when it no longer survives.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class HangingEntity extends Entity {
    protected BlockPos pos = BlockPos.ZERO;
    protected Direction direction = Direction.SOUTH;

    protected HangingEntity(EntityType<? extends HangingEntity> type, Level level) {
        super(type, level);
    }

    /** Places it in the block in front of a face, facing out of it. */
    public void hangAt(BlockPos pos, Direction face) {
        this.pos = pos;
        setDirection(face);
        setPos(pos.getX() + 0.5D - face.getStepX() * 0.46875D, pos.getY() + 0.5D - face.getStepY() * 0.46875D,
                pos.getZ() + 0.5D - face.getStepZ() * 0.46875D);
    }

    protected void setDirection(Direction direction) {
        this.direction = direction;
    }

    public Direction getDirection() {
        return direction;
    }

    public BlockPos getPos() {
        return pos;
    }

    /** The block behind it must be there. */
    public boolean survives() {
        // Here any non-air block will do.
        return !level().getBlockState(pos.relative(direction.getOpposite())).isAir();
    }

    @Override
    public void tick() {
        // Checked each tick; Minecraft checks every 100.
        if (!level().isClientSide && !survives()) {
            dropItem(null);
            discard();
        }
    }

    public void dropItem(Entity breaker) {
    }
}

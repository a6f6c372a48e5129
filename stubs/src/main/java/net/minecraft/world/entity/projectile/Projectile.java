// Stand-in for Minecraft 1.21.1: a projectile that moves each tick and hits the first block it enters.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public Entity getOwner() {
        return owner;
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
    }

    @Override
    public void tick() {
        Vec3 motion = getDeltaMovement();
        Vec3 next = position().add(motion.x, motion.y, motion.z);
        BlockPos blockPos = BlockPos.containing(next.x, next.y, next.z);
        // Only the block at the end point is checked, and the face is always UP; real projectiles
        // trace the whole path and hit entities too.
        if (!level().getBlockState(blockPos).isAir()) {
            onHit(new BlockHitResult(next, Direction.UP, blockPos, false));
            return;
        }
        setPos(next.x, next.y, next.z);
        setDeltaMovement(motion.x, motion.y - 0.05D, motion.z);
    }

    protected void onHit(HitResult result) {
        discard();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}

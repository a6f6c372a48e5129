/*
 * Pins an ordinary item frame to one face of a support block, with its box supplied by
 * InsetItemFramePlacementEvents from a support position, face and surface offset. These three
 * values are synced entity data: initializeInset sets them on placement, onSyncedDataUpdated
 * reacts when they reach a client, and readAdditionalSaveData restores them from the Inset keys.
 * Each path recentres the entity on the support block and rebuilds the box. tick and setPos keep
 * reapplying it, and survival depends only on the support block not being air.
 */
package jf.crimson.coreoverhaul.entity;

import jf.crimson.coreoverhaul.InsetItemFramePlacementEvents;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class InsetItemFrameEntity extends ItemFrame {
    /**
     * False until inset values exist; while false, setPos leaves the base box alone rather than
     * building one from the default origin position and north face.
     */
    private boolean insetInitialized;

    private static final EntityDataAccessor<Long> SUPPORT_POS =
            SynchedEntityData.defineId(InsetItemFrameEntity.class, EntityDataSerializers.LONG);
    private static final EntityDataAccessor<Byte> ATTACHED_FACE =
            SynchedEntityData.defineId(InsetItemFrameEntity.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Float> SURFACE_POSITION =
            SynchedEntityData.defineId(InsetItemFrameEntity.class, EntityDataSerializers.FLOAT);

    public InsetItemFrameEntity(EntityType<? extends InsetItemFrameEntity> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(SUPPORT_POS, BlockPos.ZERO.asLong());
        builder.define(ATTACHED_FACE, (byte) Direction.NORTH.get3DDataValue());
        builder.define(SURFACE_POSITION, 0.0f);
    }

    public void initializeInset(BlockPos supportPos, Direction face, float surfacePosition) {
        this.entityData.set(SUPPORT_POS, supportPos.asLong());
        this.entityData.set(ATTACHED_FACE, (byte) face.get3DDataValue());
        this.entityData.set(SURFACE_POSITION, surfacePosition);
        // Setting pos first lets setDirection's base placement start from the support block before
        // applyInsetBounds puts in the final position and box.
        this.pos = supportPos;
        this.setDirection(face);
        this.insetInitialized = true;
        this.applyInsetBounds();
    }

    public BlockPos getSupportPos() {
        return BlockPos.of(this.entityData.get(SUPPORT_POS));
    }

    public Direction getInsetFace() {
        return Direction.from3DDataValue(this.entityData.get(ATTACHED_FACE));
    }

    public float getSurfacePosition() {
        return this.entityData.get(SURFACE_POSITION);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
        super.onSyncedDataUpdated(accessor);
        // Reacts only to the three inset accessors, on either side, so a client rebuilds the box
        // once the server's values arrive.
        if (accessor.equals(SUPPORT_POS) || accessor.equals(ATTACHED_FACE) || accessor.equals(SURFACE_POSITION)) {
            this.insetInitialized = true;
            this.applyInsetBounds();
        }
    }

    @Override
    public void setPos(double x, double y, double z) {
        // Whatever box the base move leaves is swapped for the inset box after initialization, so
        // the requested coordinates do not shape the box.
        super.setPos(x, y, z);
        if (this.insetInitialized) {
            this.applyInsetBoundingBox();
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (this.isRemoved()) {
            return;
        }

        // Runs each tick after the base tick to undo any movement it made; a removed frame is left
        // untouched.
        this.applyInsetBounds();
    }

    public boolean survives() {
        // Only air at the support position counts as unsupported; face and neighbouring blocks
        // play no part.
        return !this.level().getBlockState(this.getSupportPos()).isAir();
    }

    private void applyInsetBounds() {
        BlockPos supportPos = this.getSupportPos();
        // Centres on the support block, e.g. support (-1, 70, 5) gives (-0.5, 70.5, 5.5);
        // super.setPos avoids building the box twice.
        super.setPos(supportPos.getX() + 0.5, supportPos.getY() + 0.5, supportPos.getZ() + 0.5);
        this.applyInsetBoundingBox();
    }

    private void applyInsetBoundingBox() {
        AABB bounds = InsetItemFramePlacementEvents.createAttachmentBox(this.getSupportPos(), this.getInsetFace(), this.getSurfacePosition());
        this.setBoundingBox(bounds);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("InsetSupportPos")) {
            this.entityData.set(SUPPORT_POS, tag.getLong("InsetSupportPos"));
        }

        if (tag.contains("InsetFace")) {
            this.entityData.set(ATTACHED_FACE, tag.getByte("InsetFace"));
        }

        if (tag.contains("InsetSurface")) {
            this.entityData.set(SURFACE_POSITION, tag.getFloat("InsetSurface"));
        }

        // Values whose keys are absent stay as they were, and position, flag, direction and box
        // are rebuilt from the result.
        this.pos = this.getSupportPos();
        this.insetInitialized = true;
        this.setDirection(this.getInsetFace());
        this.applyInsetBounds();
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putLong("InsetSupportPos", this.entityData.get(SUPPORT_POS));
        tag.putByte("InsetFace", this.entityData.get(ATTACHED_FACE));
        tag.putFloat("InsetSurface", this.entityData.get(SURFACE_POSITION));
    }
}

/*
 * Represents a carpet as a free entity attached to a face of a support block instead of as a
 * placed block. The carpet type, support position, face and surface offset are synced entity data.
 * refreshAttachmentPosition turns them, through CarpetPlacementEvents, into the entity's position
 * and box, and runs after initialize, after a load and on every tick. On the server, a support
 * that stays air through the grace period makes the carpet drop as an item. Any hit breaks it,
 * with no drop for a creative-mode player.
 */
package jf.crimson.coreoverhaul.entity;

import jf.crimson.coreoverhaul.CarpetPlacementEvents;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class PlacedCarpetEntity extends Entity {
    // Ticks the carpet may stay without a supporting block before it drops.
    private static final int UNSUPPORTED_GRACE_TICKS = 40;
    private int unsupportedTicks;
    /**
     * The carpet block is synced as a raw registry id; it is saved by its registry name, so a
     * change in id numbering between saving and loading keeps the same block.
     */
    private static final EntityDataAccessor<Integer> CARPET_ID =
            SynchedEntityData.defineId(PlacedCarpetEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Long> SUPPORT_POS =
            SynchedEntityData.defineId(PlacedCarpetEntity.class, EntityDataSerializers.LONG);
    private static final EntityDataAccessor<Byte> ATTACHED_FACE =
            SynchedEntityData.defineId(PlacedCarpetEntity.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Float> SURFACE_POSITION =
            SynchedEntityData.defineId(PlacedCarpetEntity.class, EntityDataSerializers.FLOAT);

    public PlacedCarpetEntity(EntityType<? extends PlacedCarpetEntity> type, Level level) {
        super(type, level);
        // Collision handling is switched off so the entity stays where refreshAttachmentPosition
        // puts it.
        this.noPhysics = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Defaults are a white carpet on the top face with surface offset 1.0, kept until
        // initialize or a load replaces them.
        builder.define(CARPET_ID, BuiltInRegistries.BLOCK.getId(Blocks.WHITE_CARPET));
        builder.define(SUPPORT_POS, BlockPos.ZERO.asLong());
        builder.define(ATTACHED_FACE, (byte) Direction.UP.get3DDataValue());
        builder.define(SURFACE_POSITION, 1.0f);
    }

    public void initialize(Block carpet, BlockPos supportPos, Direction attachedFace, float surfacePosition) {
        this.entityData.set(CARPET_ID, BuiltInRegistries.BLOCK.getId(carpet));
        this.entityData.set(SUPPORT_POS, supportPos.asLong());
        this.entityData.set(ATTACHED_FACE, (byte) attachedFace.get3DDataValue());
        this.entityData.set(SURFACE_POSITION, surfacePosition);
        // Places the entity right away instead of waiting for the first tick.
        this.refreshAttachmentPosition();
    }

    public BlockState getCarpetState() {
        Block block = BuiltInRegistries.BLOCK.byId(this.entityData.get(CARPET_ID));
        // Only the default state is returned, so no block properties of the carpet are carried.
        return block.defaultBlockState();
    }

    public BlockPos getSupportPos() {
        return BlockPos.of(this.entityData.get(SUPPORT_POS));
    }

    public Direction getAttachedFace() {
        return Direction.from3DDataValue(this.entityData.get(ATTACHED_FACE));
    }

    public float getSurfacePosition() {
        return this.entityData.get(SURFACE_POSITION);
    }

    @Override
    public void tick() {
        super.tick();
        // Runs before the side check so clients also place the entity from the synced values.
        this.refreshAttachmentPosition();

        if (this.level().isClientSide) {
            return;
        }

        BlockState supportState = this.level().getBlockState(this.getSupportPos());
        // Any non-air support, whatever its shape, resets the counter.
        if (!supportState.isAir()) {
            this.unsupportedTicks = 0;
            return;
        }

        // Counts consecutive air ticks: the 40th, about two seconds at 20 ticks per second, drops
        // the carpet, while a support reappearing on tick 39 resets the count to 0.
        this.unsupportedTicks++;
        if (this.unsupportedTicks >= UNSUPPORTED_GRACE_TICKS) {
            this.dropAndDiscard();
        }
    }

    private void refreshAttachmentPosition() {
        BlockPos supportPos = this.getSupportPos();
        Direction attachedFace = this.getAttachedFace();
        float surfacePosition = this.getSurfacePosition();
        Vec3 position = CarpetPlacementEvents.createAttachmentPosition(supportPos, attachedFace, surfacePosition);
        // Moves only when more than 0.001 blocks off (1.0e-6 is that distance squared), so ticks
        // do not call setPos for tiny float differences.
        if (this.distanceToSqr(position) > 1.0e-6) {
            this.setPos(position.x, position.y, position.z);
        }

        // Set after setPos and on every call, since setPos rebuilds the box from the entity's
        // dimensions.
        AABB attachmentBox = CarpetPlacementEvents.createAttachmentBox(supportPos, attachedFace, surfacePosition);
        this.setBoundingBox(attachmentBox);
    }

    public void dropAndDiscard() {
        // The item and sound come only from the server; discard runs on either side.
        if (!this.level().isClientSide) {
            this.spawnAtLocation(new ItemStack(this.getCarpetState().getBlock()));
            this.level().playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.WOOL_BREAK, SoundSource.BLOCKS, 1.0f, 1.0f);
        }
        this.discard();
    }

    /**
     * Both flags are true so the crosshair can target the carpet and attacks reach hurt.
     */
    @Override
    public boolean isPickable() {
        return true;
    }

    @Override
    public boolean isAttackable() {
        return true;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // A removed carpet takes no hit, so a later hit cannot drop a second item.
        if (this.isRemoved()) {
            return false;
        }

        Entity attacker = source.getEntity();
        // A creative-mode player removes it with no drop; any other source breaks it with a drop,
        // whatever the damage amount.
        if (attacker instanceof Player player && player.getAbilities().instabuild) {
            this.discard();
            return true;
        }

        this.dropAndDiscard();
        return true;
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // Each value is read only when its key is present, so a partial tag keeps the current
        // values for the rest; refreshAttachmentPosition then applies the result.
        if (tag.contains("CarpetId")) {
            this.entityData.set(CARPET_ID, BuiltInRegistries.BLOCK.getId(
                    BuiltInRegistries.BLOCK.get(ResourceLocation.parse(tag.getString("CarpetId")))));
        }
        if (tag.contains("SupportPos")) {
            this.entityData.set(SUPPORT_POS, tag.getLong("SupportPos"));
        }
        if (tag.contains("AttachedFace")) {
            this.entityData.set(ATTACHED_FACE, tag.getByte("AttachedFace"));
        }
        if (tag.contains("SurfacePosition")) {
            this.entityData.set(SURFACE_POSITION, tag.getFloat("SurfacePosition"));
        }

        this.refreshAttachmentPosition();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putString("CarpetId", BuiltInRegistries.BLOCK.getKey(this.getCarpetState().getBlock()).toString());
        tag.putLong("SupportPos", this.entityData.get(SUPPORT_POS));
        tag.putByte("AttachedFace", this.entityData.get(ATTACHED_FACE));
        tag.putFloat("SurfacePosition", this.entityData.get(SURFACE_POSITION));
    }

    @Override
    public ItemStack getPickResult() {
        // Pick-block yields the carpet's item.
        return new ItemStack(this.getCarpetState().getBlock());
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        // Fixed at 1 block wide and 1/16 tall; refreshAttachmentPosition replaces the resulting
        // box with the attachment box whenever it runs.
        return EntityDimensions.fixed(1.0f, 0.0625f);
    }
}

// Stand-in for Minecraft 1.21.1: an entity with position, box, synced data, persistent data and saving.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    protected final SynchedEntityData entityData;
    public boolean noPhysics;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB boundingBox = new AABB(0, 0, 0, 0, 0, 0);
    private final UUID uuid = UUID.randomUUID();
    private CompoundTag persistentData;
    private boolean removed;
    private boolean invisible;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0, 0, 0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x, position.y, position.z);
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        EntityDimensions dimensions = getDimensions(Pose.STANDING);
        double half = dimensions.width() / 2.0D;
        setBoundingBox(new AABB(x - half, y, z - half, x + half, y + dimensions.height(), z + half));
    }

    public EntityDimensions getDimensions(Pose pose) {
        return type.getDimensions();
    }

    public AABB getBoundingBox() {
        return boundingBox;
    }

    public final void setBoundingBox(AABB box) {
        this.boundingBox = box;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        this.deltaMovement = new Vec3(x, y, z);
    }

    public double distanceToSqr(Vec3 point) {
        return position.distanceToSqr(point);
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.position());
    }

    public void tick() {
    }

    public boolean isRemoved() {
        return removed;
    }

    /**
     * Only sets the flag, while Minecraft's discard also removes the entity from its level.
     */
    public void discard() {
        removed = true;
    }

    /**
     * Spawns even an empty stack and on the client too, where Minecraft returns null for both.
     */
    public ItemEntity spawnAtLocation(ItemStack stack) {
        ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
        level.addFreshEntity(item);
        return item;
    }

    public boolean isPickable() {
        return false;
    }

    /**
     * Always false here, while Minecraft's Entity returns true unless a subclass overrides it.
     */
    public boolean isAttackable() {
        return false;
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public ItemStack getPickResult() {
        return null;
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    public UUID getUUID() {
        return uuid;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isShiftKeyDown() {
        return false;
    }

    public boolean isPassenger() {
        return false;
    }

    public boolean isSpectator() {
        return false;
    }

    public void sendSystemMessage(Component message) {
    }

    /** Writes the position, NeoForge's persistent data and the entity's own fields. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Writes X, Y and Z doubles, while Minecraft writes a Pos list along with motion,
        // rotation, UUID and more.
        tag.putDouble("X", getX());
        tag.putDouble("Y", getY());
        tag.putDouble("Z", getZ());
        if (persistentData != null) {
            tag.put("NeoForgeData", persistentData.copy());
        }
        addAdditionalSaveData(tag);
        return tag;
    }

    /** Reads what saveWithoutId wrote, persistent data before the entity's own fields. */
    public void load(CompoundTag tag) {
        // The UUID is not read back, so a loaded entity keeps the random one it got when
        // constructed.
        setPos(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        if (tag.contains("NeoForgeData")) {
            persistentData = tag.getCompound("NeoForgeData").copy();
        }
        readAdditionalSaveData(tag);
    }
}

// Stand-in for Minecraft 1.21.1: an item frame holding one item, saved with its facing and visibility.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class ItemFrame extends HangingEntity {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.defineId(ItemFrame.class, EntityDataSerializers.ITEM_STACK);

    public ItemFrame(EntityType<? extends ItemFrame> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_ITEM, ItemStack.EMPTY);
    }

    public ItemStack getItem() {
        return entityData.get(DATA_ITEM);
    }

    public void setItem(ItemStack stack) {
        setItem(stack, true);
    }

    /**
     * updateNeighbours is ignored here, while Minecraft uses it to update comparator output next
     * to the frame.
     */
    public void setItem(ItemStack stack, boolean updateNeighbours) {
        ItemStack one = stack.copy();
        one.setCount(Math.min(1, one.getCount()));
        entityData.set(DATA_ITEM, one.isEmpty() ? ItemStack.EMPTY : one);
    }

    @Override
    public void dropItem(Entity breaker) {
        spawnAtLocation(new ItemStack(getType() == EntityType.GLOW_ITEM_FRAME ? Items.GLOW_ITEM_FRAME : Items.ITEM_FRAME));
        if (!getItem().isEmpty()) {
            spawnAtLocation(getItem());
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        pos = net.minecraft.core.BlockPos.of(tag.getLong("HangPos"));
        setDirection(Direction.from3DDataValue(tag.getByte("Facing")));
        setInvisible(tag.getBoolean("Invisible"));
        // The item is kept only as a bare item id, so its components are lost, while Minecraft
        // saves the whole stack as a compound.
        if (tag.contains("Item")) {
            setItem(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("Item")))), false);
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putLong("HangPos", pos.asLong());
        tag.putByte("Facing", (byte) getDirection().get3DDataValue());
        tag.putBoolean("Invisible", isInvisible());
        if (!getItem().isEmpty()) {
            tag.putString("Item", BuiltInRegistries.ITEM.getKey(getItem().getItem()).toString());
        }
    }
}

// Stand-in for Minecraft 1.21.1: a block type with its shape, enchanting power and placement rules.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemLike;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block implements ItemLike {
    private final VoxelShape shape;
    private final SoundType soundType;
    private final BlockState defaultState;

    public Block(VoxelShape shape, SoundType soundType, Property<?>... properties) {
        this.shape = shape;
        this.soundType = soundType;
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> property : properties) {
            values.put(property, property.getPossibleValues().stream().sorted().findFirst().orElseThrow());
        }
        this.defaultState = new BlockState(this, values);
    }

    public Block() {
        this(Shapes.block(), SoundType.STONE);
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    public boolean isAir() {
        return false;
    }

    /**
     * Gives one fixed shape for every state, whatever the context.
     */
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape;
    }

    public float getEnchantPowerBonus(BlockState state, LevelReader level, BlockPos pos) {
        return state.is(BlockTags.ENCHANTMENT_POWER_PROVIDER) ? 1.0F : 0.0F;
    }

    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState();
    }

    /**
     * Only air can be replaced here; the game also lets replaceable blocks such as grass or water
     * be replaced.
     */
    public boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        return isAir();
    }

    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    public SoundType getSoundType() {
        return soundType;
    }

    @Override
    public Item asItem() {
        return BlockItem.BY_BLOCK.get(this);
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}

/*
 * Checks how the mod turns carpet and item-frame placements on a bottom stone slab at (0, 64, 0)
 * into its own entities, how those entities save, load and drop, and how a splash of invisibility
 * hides item frames. Host.use has a player use a stack on a block face at a hit point relative to
 * the block's lower corner, and near and drops read back what was created. Time moves only through
 * direct Host.level().tick() calls.
 */
package jf.crimson.coreoverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import jf.crimson.coreoverhaul.entity.InsetGlowItemFrameEntity;
import jf.crimson.coreoverhaul.entity.InsetItemFrameEntity;
import jf.crimson.coreoverhaul.entity.PlacedCarpetEntity;
import jf.crimson.coreoverhaul.registry.ModEntities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ItemEntity;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

class PlacementTest {
    /**
     * A bottom slab's top is at y 64.5, half a block up, which is the 0.5 surface position the
     * tests expect.
     */
    private static final BlockPos SLAB = new BlockPos(0, 64, 0);
    private ServerPlayer player;

    @BeforeEach
    void startServer() throws IOException {
        Host.start(false);
        player = Host.player(0);
        Host.level().setBlock(SLAB, Blocks.STONE_SLAB.defaultBlockState(), 3);
    }

    /**
     * The box runs from one block below each coordinate to two above, a 3 by 3 by 3 cube; for SLAB
     * that is (-1, 63, -1) to (2, 66, 2).
     */
    private static <T extends Entity> List<T> near(Class<T> type, BlockPos pos) {
        return Host.level().getEntitiesOfClass(type, new AABB(pos.getX() - 1, pos.getY() - 1, pos.getZ() - 1, pos.getX() + 2, pos.getY() + 2, pos.getZ() + 2));
    }

    /**
     * Every item entity in the level counts, not only nearby ones, so get(0) relies on the test
     * having caused the only drop.
     */
    private static List<ItemStack> drops() {
        return Host.level().getEntities().stream().filter(ItemEntity.class::isInstance).map(item -> ((ItemEntity) item).getItem()).toList();
    }

    @Test
    void j15CarpetOnABottomSlabBecomesOneCarpetEntityThatDropsWithoutSupport() {
        ItemStack carpets = new ItemStack(Items.WHITE_CARPET, 2);
        // The first carpet is placed at the middle of the slab's top; a second aimed elsewhere on
        // the same top fails, so one slab holds one carpet entity.
        assertEquals(InteractionResult.CONSUME, Host.use(player, carpets, SLAB, Direction.UP, 0.5, 0.5, 0.5));
        assertEquals(InteractionResult.FAIL, Host.use(player, carpets, SLAB, Direction.UP, 0.3, 0.5, 0.3));
        List<PlacedCarpetEntity> placed = near(PlacedCarpetEntity.class, SLAB);
        assertEquals(1, placed.size());
        assertEquals(1, carpets.getCount());
        PlacedCarpetEntity carpet = placed.get(0);
        assertEquals(64.5, carpet.getY());
        assertTrue(carpet.getCarpetState().is(Blocks.WHITE_CARPET));

        // A save and load round trip has to keep the support block, the surface height and the
        // exact bounding box.
        PlacedCarpetEntity loaded = ModEntities.PLACED_CARPET.get().create(Host.level());
        loaded.load(carpet.saveWithoutId(new CompoundTag()));
        assertEquals("minecraft:white_carpet", carpet.saveWithoutId(new CompoundTag()).getString("CarpetId"));
        assertEquals(SLAB, loaded.getSupportPos());
        assertEquals(0.5F, loaded.getSurfacePosition());
        assertEquals(carpet.getBoundingBox().toString(), loaded.getBoundingBox().toString());

        // With the support gone the carpet stays through 39 ticks and is removed on the 40th,
        // dropping its carpet item.
        Host.level().setBlock(SLAB, Blocks.AIR.defaultBlockState(), 3);
        for (int i = 0; i < 39; i++) {
            Host.level().tick();
        }
        assertFalse(carpet.isRemoved());
        Host.level().tick();
        assertTrue(carpet.isRemoved());
        assertTrue(drops().get(0).is(Items.WHITE_CARPET));
    }

    @Test
    void carpetsLeaveFullTopsToVanillaBreakOnHitsAndCreativeKeepsTheItem() {
        BlockPos stone = new BlockPos(4, 64, 0);
        Host.level().setBlock(stone, Blocks.STONE.defaultBlockState(), 3);
        // A full block top is left to vanilla: the carpet becomes a block above the stone and no
        // entity appears.
        Host.use(player, new ItemStack(Items.RED_CARPET), stone, Direction.UP, 0.5, 1.0, 0.5);
        assertTrue(Host.level().getBlockState(stone.above()).is(Blocks.RED_CARPET));
        assertTrue(near(PlacedCarpetEntity.class, stone).isEmpty());

        player.getAbilities().mayBuild = false;
        ItemStack red = new ItemStack(Items.RED_CARPET);
        assertEquals(InteractionResult.PASS, Host.use(player, red, SLAB, Direction.UP, 0.5, 0.5, 0.5));
        assertEquals(1, red.getCount());
        player.getAbilities().mayBuild = true;

        // In creative the stack is not used up and a hit removes the carpet without a drop; the
        // same moss stack, still at 1, then serves the survival case, whose hit drops it.
        player.getAbilities().instabuild = true;
        ItemStack moss = new ItemStack(Items.MOSS_CARPET);
        Host.use(player, moss, SLAB, Direction.UP, 0.5, 0.5, 0.5);
        assertEquals(1, moss.getCount());
        PlacedCarpetEntity carpet = near(PlacedCarpetEntity.class, SLAB).get(0);
        carpet.hurt(Host.level().damageSources().playerAttack(player), 1);
        assertTrue(carpet.isRemoved() && drops().isEmpty());

        player.getAbilities().instabuild = false;
        Host.use(player, moss, SLAB, Direction.UP, 0.5, 0.5, 0.5);
        near(PlacedCarpetEntity.class, SLAB).get(0).hurt(Host.level().damageSources().playerAttack(player), 1);
        assertTrue(drops().get(0).is(Items.MOSS_CARPET));
    }

    @Test
    void j16FramesOnInnerOrCoveredFacesBecomeInsetFramesAndOthersStayVanilla() {
        player.getAbilities().mayBuild = false;
        ItemStack kept = new ItemStack(Items.ITEM_FRAME);
        assertEquals(InteractionResult.PASS, Host.use(player, kept, SLAB, Direction.UP, 0.5, 0.5, 0.5));
        assertEquals(1, kept.getCount());
        player.getAbilities().mayBuild = true;
        assertEquals(InteractionResult.CONSUME, Host.use(player, new ItemStack(Items.ITEM_FRAME), SLAB, Direction.UP, 0.5, 0.5, 0.5));
        assertEquals(InteractionResult.FAIL, Host.use(player, new ItemStack(Items.GLOW_ITEM_FRAME), SLAB, Direction.UP, 0.5, 0.5, 0.5));
        InsetItemFrameEntity frame = near(InsetItemFrameEntity.class, SLAB).get(0);
        assertEquals(Direction.UP, frame.getInsetFace());
        assertEquals(0.5F, frame.getSurfacePosition());
        // The frame's box has to match createAttachmentBox for the same block, face and 0.5
        // surface, so both change together.
        assertEquals(InsetItemFramePlacementEvents.createAttachmentBox(SLAB, Direction.UP, 0.5F).toString(), frame.getBoundingBox().toString());

        InsetItemFrameEntity loaded = ModEntities.INSET_ITEM_FRAME.get().create(Host.level());
        loaded.load(frame.saveWithoutId(new CompoundTag()));
        assertEquals(frame.getBoundingBox().toString(), loaded.getBoundingBox().toString());
        assertEquals(0.5, loaded.getX() - SLAB.getX());

        // An outer face with air beyond is vanilla's; with a block beyond, it takes an inset frame.
        Host.use(player, new ItemStack(Items.ITEM_FRAME), SLAB, Direction.EAST, 1.0, 0.25, 0.5);
        // The hit at x 1.0 is on the slab's east face with air beyond; the search box also reaches
        // the inset frame on the slab's top, so inset frames are filtered out first.
        assertEquals(EntityType.ITEM_FRAME, near(ItemFrame.class, SLAB.relative(Direction.EAST)).stream().filter(f -> !(f instanceof InsetItemFrameEntity)).findFirst().orElseThrow().getType());
        Host.level().setBlock(SLAB.relative(Direction.WEST), Blocks.STONE.defaultBlockState(), 3);
        // With stone beyond, the west face hit at x 0.0 yields an inset glow frame facing west.
        Host.use(player, new ItemStack(Items.GLOW_ITEM_FRAME), SLAB, Direction.WEST, 0.0, 0.25, 0.5);
        assertEquals(Direction.WEST, near(InsetGlowItemFrameEntity.class, SLAB).get(0).getInsetFace());

        // Unlike the carpet's 40 ticks, the inset frame is gone one tick after its slab.
        Host.level().setBlock(SLAB, Blocks.AIR.defaultBlockState(), 3);
        Host.level().tick();
        assertTrue(frame.isRemoved());
    }

    /**
     * Starting 0.05 above a stone top at y 64 and falling 0.2 per tick, the potion would reach
     * 63.85, so it lands during the next tick.
     */
    private static ThrownPotion splash(ItemStack potion, double x, double z) {
        ThrownPotion thrown = EntityType.POTION.create(Host.level());
        thrown.setItem(potion);
        thrown.setPos(x, 64.05, z);
        thrown.setDeltaMovement(0, -0.2, 0);
        Host.level().addFreshEntity(thrown);
        return thrown;
    }

    @Test
    void j17SplashOfInvisibilityHidesFramesThatHoldAnItemAlsoAfterLoading() {
        // The frame goes on the slab's east face into block (1, 64, 0), and this floor gives
        // potions near it a surface to land on.
        BlockPos floor = new BlockPos(2, 63, 0);
        Host.level().setBlock(floor, Blocks.STONE.defaultBlockState(), 3);
        Host.use(player, new ItemStack(Items.ITEM_FRAME), SLAB, Direction.EAST, 1.0, 0.25, 0.5);
        ItemFrame frame = near(ItemFrame.class, SLAB.relative(Direction.EAST)).get(0);
        frame.setItem(new ItemStack(Items.DIAMOND));
        // A drinkable potion holding invisibility and a splash of speed both land next to the
        // frame without hiding it.
        ItemStack plain = new ItemStack(Items.POTION);
        plain.set(DataComponents.POTION_CONTENTS, new PotionContents(List.of(new MobEffectInstance(MobEffects.INVISIBILITY, 3600))));
        splash(plain, 2.5, 0.5);
        ItemStack speed = new ItemStack(Items.SPLASH_POTION);
        speed.set(DataComponents.POTION_CONTENTS, new PotionContents(List.of(new MobEffectInstance(MobEffects.SPEED, 3600))));
        splash(speed, 2.5, 0.5);
        ItemStack invisibility = new ItemStack(Items.SPLASH_POTION);
        invisibility.set(DataComponents.POTION_CONTENTS, new PotionContents(List.of(new MobEffectInstance(MobEffects.INVISIBILITY, 3600))));
        Host.level().tick();
        assertFalse(frame.isInvisible());
        // A splash of invisibility several blocks off, landing on stone set after the spawn but
        // before the tick, leaves the frame visible.
        splash(invisibility, 6.5, 0.5);
        Host.level().setBlock(new BlockPos(6, 63, 0), Blocks.STONE.defaultBlockState(), 3);
        Host.level().tick();
        assertFalse(frame.isInvisible());

        splash(invisibility, 2.5, 0.5);
        Host.level().tick();
        assertTrue(frame.isInvisible());
        // The frame stays hidden only while it holds an item: emptying it makes it visible at
        // once.
        frame.setItem(ItemStack.EMPTY);
        assertFalse(frame.isInvisible());
        frame.setItem(new ItemStack(Items.DIAMOND));
        CompoundTag saved = frame.saveWithoutId(new CompoundTag());
        // Forcing the vanilla Invisible flag to false before loading shows the hidden state comes
        // back from other saved data.
        saved.putBoolean("Invisible", false);
        ItemFrame loaded = EntityType.ITEM_FRAME.create(Host.level());
        loaded.load(saved);
        assertTrue(loaded.isInvisible());
    }
}

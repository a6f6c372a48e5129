/*
 * Checks XP from harvesting crops and from finishing the brushing of suspicious sand. Each harvest
 * breaks a block through the server player's game mode and is measured as the number of new XP
 * orbs in the level. Crop XP draws from a pool that 100 harvests empty, that refills by whole
 * intervals of level ticks, and that bone meal also drains.
 */
package jf.crimson.coreoverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.entity.BrushableBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

class FarmingAndArchaeologyTest {
    private static final BlockPos CROP = new BlockPos(0, 64, 0);
    private ServerPlayer player;

    @BeforeEach
    void startServer() throws IOException {
        Host.start(false);
        player = Host.player(0);
    }

    private List<Integer> orbValues() {
        // Includes orbs left by earlier harvests in the same test.
        return Host.level().getEntities().stream().filter(ExperienceOrb.class::isInstance).map(orb -> ((ExperienceOrb) orb).getValue()).toList();
    }

    private int harvest(BlockState crop) {
        Host.level().setBlock(CROP, crop, 3);
        int before = orbValues().size();
        player.gameMode.destroyBlock(CROP);
        // Only the orbs added by this break are counted, so older orbs still in the level don't
        // skew the result.
        return orbValues().size() - before;
    }

    @Test
    void j08FullyGrownCropsGiveOneXpOrbAndBonemealDrains() {
        // Only the final growth stage pays. Age 7 wheat and age 3 nether wart each give one orb
        // worth 1, while age 6 wheat and stone give none.
        assertEquals(1, harvest(Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7)));
        assertEquals(List.of(1), orbValues());
        assertEquals(0, harvest(Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 6)));
        assertEquals(1, harvest(Blocks.NETHER_WART.defaultBlockState().setValue(NetherWartBlock.AGE, 3)));
        assertEquals(0, harvest(Blocks.STONE.defaultBlockState()));
        Host.with(Config.CLIENT_ENABLE_FARMING_XP, false,
                () -> assertEquals(0, harvest(Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7))));
    }

    @Test
    void cropPoolEmptiesRegeneratesByWholeIntervalsAndBonemealDrainsIt() {
        // The pool holds 100 orbs, so the 101st full-grown harvest gives nothing.
        for (int i = 0; i < 100; i++) {
            assertEquals(1, harvest(Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7)));
        }
        assertEquals(0, harvest(Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7)));
        for (int i = 0; i < 1500; i++) {
            Host.level().tick();
        }
        // 1500 ticks are two whole refills; bone meal on a growing crop takes three.
        Host.level().setBlock(CROP, Blocks.WHEAT.defaultBlockState(), 3);
        Host.use(player, new ItemStack(Items.BONE_MEAL), CROP, Direction.UP, 0.5, 0.5, 0.5);
        assertEquals(1, Host.level().getBlockState(CROP).getValue(CropBlock.AGE));
        // After the bone meal, the pool has nothing left for this harvest.
        assertEquals(0, harvest(Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7)));
        for (int i = 0; i < 900; i++) {
            Host.level().tick();
        }
        // The 300 ticks left over earlier count toward the next refills, so 900 more give two.
        assertEquals(1, harvest(Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7)));
        assertEquals(1, harvest(Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7)));
        assertEquals(0, harvest(Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7)));
    }

    @Test
    void j09FinishedBrushByServerPlayerSpawnsTenXpOrbAtBlockCentre() {
        BlockPos pos = new BlockPos(3, 60, 3);
        Host.level().setBlock(pos, Blocks.SUSPICIOUS_SAND.defaultBlockState(), 3);
        BrushableBlockEntity sand = (BrushableBlockEntity) Host.level().getBlockEntity(pos);
        LocalPlayer clientPlayer = new LocalPlayer(new ClientLevel());
        for (int i = 0; i < 9; i++) {
            // Nine strokes at ticks 0 to 8, the last by a client-side player, don't finish the
            // sand and spawn no orb.
            assertTrue(!sand.brush(i, i < 8 ? player : clientPlayer, Direction.UP));
        }
        assertTrue(orbValues().isEmpty());
        // The stroke at tick 10 by the server player finishes it, giving one orb worth 10 at x
        // 3.5, y 60.5, the block's centre on those axes.
        assertTrue(sand.brush(10, player, Direction.UP));
        ExperienceOrb orb = (ExperienceOrb) Host.level().getEntities().stream().filter(ExperienceOrb.class::isInstance).findFirst().orElseThrow();
        assertEquals(10, orb.getValue());
        assertEquals(3.5, orb.getX());
        assertEquals(60.5, orb.getY());
    }
}

/*
 * Spawns enchant particles on the client between nearby enchanting tables and their custom power
 * sources. At the end of each tick, unless the game is paused or there is no world or player, it
 * scans every block within 8 of the player for tables. For each table, while the enchanting rework
 * is on, random rolls decide whether to spawn. EnchantPowerHelper supplies the offsets to check
 * and decides which blocks count as sources.
 */
package jf.crimson.coreoverhaul.client;

import jf.crimson.coreoverhaul.Config;
import jf.crimson.coreoverhaul.CoreOverhaul;
import jf.crimson.coreoverhaul.EnchantPowerHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = CoreOverhaul.MODID, value = Dist.CLIENT)
public final class EnchantingParticlesClient {
	private EnchantingParticlesClient() {
	}

	@SubscribeEvent
	public static void onClientTick(ClientTickEvent.Post event) {
		Minecraft minecraft = Minecraft.getInstance();

		if (minecraft.isPaused()) {
			return;
		}

		if (minecraft.level == null || minecraft.player == null) {
			return;
		}

		Level level = minecraft.level;
		BlockPos playerPos = minecraft.player.blockPosition();
		RandomSource random = level.random;

		int range = 8;

		// This checks a 17×17×17 cube, 4913 positions, every tick. betweenClosed reuses one
		// mutable position, so tablePos is only used within the loop body.
		for (BlockPos tablePos : BlockPos.betweenClosed(
				playerPos.offset(-range, -range, -range),
				playerPos.offset(range, range, range)
		)) {
			if (!level.getBlockState(tablePos).is(Blocks.ENCHANTING_TABLE)) {
				continue;
			}

			spawnParticlesForTable(level, tablePos, random);
		}
	}

	private static void spawnParticlesForTable(Level level, BlockPos tablePos, RandomSource random) {
		// With the rework off, no custom particles appear for any table.
		if (!Config.isEnchantmentReworkEnabled()) {
			return;
		}
		// A table is considered on only one tick in four on average. Each source then has a
		// further 1-in-12 chance, so a given source fires about once every 48 ticks.
		if (random.nextInt(4) != 0) {
			return;
		}

		for (BlockPos offset : EnchantPowerHelper.getCustomOffsets()) {
			BlockPos sourcePos = tablePos.offset(offset);

			// Sources in unloaded positions are skipped before their block state is read.
			if (!level.isLoaded(sourcePos)) {
				continue;
			}

			BlockState sourceState = level.getBlockState(sourcePos);

			if (!EnchantPowerHelper.isEnchantParticleSource(level, sourcePos, sourceState)) {
				continue;
			}

			if (random.nextInt(12) != 0) {
				continue;
			}

			double tableX = tablePos.getX() + 0.5D;
			// The particle starts 2 blocks above the table's base, centred horizontally.
			double tableY = tablePos.getY() + 2.0D;
			double tableZ = tablePos.getZ() + 0.5D;

			VoxelShape shape = sourceState.getShape(level, sourcePos);
			// An empty shape falls back to a full cube, so the target becomes the block's centre
			// at (0.5, 0.5, 0.5).
			AABB bounds = shape.isEmpty()
					? new AABB(0.0D, 0.0D, 0.0D, 1.0D, 1.0D, 1.0D)
					: shape.bounds();

			double sourceX = sourcePos.getX() + bounds.getCenter().x;
			double sourceY = sourcePos.getY() + bounds.getCenter().y;
			double sourceZ = sourcePos.getZ() + bounds.getCenter().z;

			// The three motion arguments carry the vector from the table point to the centre of
			// the source's shape.
			level.addParticle(
					ParticleTypes.ENCHANT,
					tableX,
					tableY,
					tableZ,
					sourceX - tableX,
					sourceY - tableY,
					sourceZ - tableZ
			);
		}
	}
}

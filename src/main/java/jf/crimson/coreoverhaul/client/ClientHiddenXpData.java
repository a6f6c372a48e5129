/*
 * Keeps the latest hidden XP, hidden level and multiplier as static fields that the overlay reads.
 * Calls to set store new values and, after the first call, a multiplier change stamps the time and
 * plays a level-up sound. triggerLevelUpEffect gives the same effect without any change check.
 */
package jf.crimson.coreoverhaul.client;

import jf.crimson.coreoverhaul.Config;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public final class ClientHiddenXpData {
	public static int hiddenXp = 0;
	public static int hiddenLevel = 0;
	public static double multiplier = 1.0D;
	public static long multiplierChangedAt = 0L;

	/**
	 * Stays false until the first set call, so the initial sync never counts as a change.
	 */
	private static boolean initialized = false;

	private ClientHiddenXpData() {
	}

	public static void set(int newHiddenXp, int newHiddenLevel, double newMultiplier) {
		// Differences up to 0.0001 count as equal, so a move from 1.0 to 1.00005 triggers nothing.
		boolean changed = initialized && Math.abs(newMultiplier - multiplier) > 1.0E-4D;

		hiddenXp = newHiddenXp;
		hiddenLevel = newHiddenLevel;
		multiplier = newMultiplier;

		if (changed && Config.isMultiplierOverlayEnabled()) {
			// HiddenXpOverlay reads this timestamp to pop and flash its text for 500 ms.
			multiplierChangedAt = System.currentTimeMillis();

			Minecraft mc = Minecraft.getInstance();
			if (mc.player != null) {
				mc.player.playNotifySound(SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.75F, 1.35F);
			}
		}

		initialized = true;
	}

	public static void triggerLevelUpEffect() {
		if (!Config.isMultiplierOverlayEnabled()) {
			return;
		}

		multiplierChangedAt = System.currentTimeMillis();

		Minecraft mc = Minecraft.getInstance();
		if (mc.player != null) {
			mc.player.playNotifySound(SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.75F, 1.35F);
		}
	}
}

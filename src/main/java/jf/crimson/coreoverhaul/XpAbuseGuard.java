/*
 * Rate-limits raw XP gains per server player over a 40-tick window that restarts. More than 80 raw
 * XP or 40 gains in one window puts the player on a 200-tick cooldown. shouldBypassMultiplier
 * returns true during the cooldown and on the gain that trips it. It returns false otherwise,
 * including for non-server players and non-positive amounts.
 */
package jf.crimson.coreoverhaul;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class XpAbuseGuard {
    private static final int WINDOW_TICKS = 40;
    private static final int RAW_XP_LIMIT = 80;
    private static final int GAIN_COUNT_LIMIT = 40;
    private static final int COOLDOWN_TICKS = 200;

    /**
     * Per-player counters keyed by UUID. An entry is created on the player's first positive gain
     * and kept between calls.
     */
    private static final Map<UUID, Tracker> TRACKERS = new HashMap<>();

    private XpAbuseGuard() {
    }

    public static boolean shouldBypassMultiplier(Player player, int rawXpAmount) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return false;
        }
        if (rawXpAmount <= 0) {
            return false;
        }

        long gameTime = serverPlayer.serverLevel().getGameTime();
        UUID id = serverPlayer.getUUID();
        Tracker tracker = TRACKERS.computeIfAbsent(id, ignored -> new Tracker());
        if (gameTime < tracker.cooldownUntil) {
            return true;
        }

        // The window restarts once more than 40 ticks have passed since it began. For a window
        // that started at tick 100, a gain at tick 141 starts a new one.
        if (gameTime - tracker.windowStart > WINDOW_TICKS) {
            tracker.windowStart = gameTime;
            tracker.rawXpInWindow = 0;
            tracker.gainsInWindow = 0;
        }

        int projectedRawXp = tracker.rawXpInWindow + rawXpAmount;
        int projectedGainCount = tracker.gainsInWindow + 1;
        // For example, a gain of 50 raw XP followed by 40 in the same window projects 90 > 80. The
        // second gain trips a cooldown lasting 200 ticks, and the counters start over.
        if (projectedRawXp > RAW_XP_LIMIT || projectedGainCount > GAIN_COUNT_LIMIT) {
            tracker.cooldownUntil = gameTime + COOLDOWN_TICKS;
            tracker.rawXpInWindow = 0;
            tracker.gainsInWindow = 0;
            return true;
        }

        tracker.rawXpInWindow = projectedRawXp;
        tracker.gainsInWindow = projectedGainCount;
        return false;
    }

    private static final class Tracker {
        private long windowStart = 0L;
        private long cooldownUntil = 0L;
        private int rawXpInWindow = 0;
        private int gainsInWindow = 0;
    }
}

/*
 * Keeps a per-player crop XP pool in the player's persistent data. The pool is capped at 100 and
 * gains one point for every 600 game ticks that pass. Both public methods load the compound and
 * catch up regeneration before changing the pool. Harvests take XP out of the pool, and bonemeal
 * use drains it, so heavy bonemealing leaves less XP for later harvests.
 */
package jf.crimson.coreoverhaul;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

public final class CropXpPoolData {
    private static final String ROOT = "CoreOverhaulCropXpPool";
    private static final String POOL = "Pool";
    private static final String LAST_REGEN_TIME = "LastRegenTime";

    private static final int MAX_POOL = 100;
    private static final int XP_PER_HARVEST = 1;
    private static final long REGEN_INTERVAL_TICKS = 600L;
    private static final int REGEN_AMOUNT = 1;
    private static final int BONEMEAL_POOL_COST = 3;


    private CropXpPoolData() {
    }

    /**
     * Returns 1 while the pool has any XP, else 0. Regeneration runs first so the pool read here
     * includes the time passed since the last call.
     */
    public static int consumeCropXp(Player player, ServerLevel level) {
        var root = getRoot(player);
        regenerate(root, level);

        int pool = root.getInt(POOL);

        if (pool <= 0) {
            return 0;
        }

        int xpToGive = Math.min(XP_PER_HARVEST, pool);

        root.putInt(POOL, pool - xpToGive);

        return xpToGive;
    }

    /**
     * Adds one point per whole 600-tick interval and moves the stored time forward by just those
     * intervals, so leftover ticks carry over. Example: last 0 and now 1500 give 2 steps, so the
     * pool gains 2 and the stored time becomes 1200, keeping 300 ticks toward the next point. A
     * game time earlier than the stored one gives a negative elapsed value, which changes nothing.
     */
    private static void regenerate(CompoundTag root, ServerLevel level) {
        long now = level.getGameTime();

        if (!root.contains(LAST_REGEN_TIME)) {
            root.putLong(LAST_REGEN_TIME, now);
        }

        if (!root.contains(POOL)) {
            root.putInt(POOL, MAX_POOL);
        }

        long last = root.getLong(LAST_REGEN_TIME);
        long elapsed = now - last;

        if (elapsed < REGEN_INTERVAL_TICKS) {
            return;
        }

        int regenSteps = (int) (elapsed / REGEN_INTERVAL_TICKS);

        int pool = root.getInt(POOL);
        int newPool = Math.min(MAX_POOL, pool + regenSteps * REGEN_AMOUNT);

        root.putInt(POOL, newPool);
        root.putLong(LAST_REGEN_TIME, last + regenSteps * REGEN_INTERVAL_TICKS);
    }

    /**
     * A new compound starts full with a regen time of 0, so its first regenerate sees a large
     * elapsed time and the cap keeps the pool at 100.
     */
    private static CompoundTag getRoot(Player player) {
        CompoundTag persistent = player.getPersistentData();
        if (!persistent.contains(ROOT)) {
            CompoundTag root = new CompoundTag();
            root.putInt(POOL, MAX_POOL);
            root.putLong(LAST_REGEN_TIME, 0L);
            persistent.put(ROOT, root);
        }
        return persistent.getCompound(ROOT);
    }

    public static void drainForBonemeal(Player player, ServerLevel level) {
        var root = getRoot(player);
        regenerate(root, level);

        int pool = root.getInt(POOL);

        // Takes 3 and floors at 0, so a pool of 2 becomes 0.
        root.putInt(POOL, Math.max(0, pool - BONEMEAL_POOL_COST));
    }
}

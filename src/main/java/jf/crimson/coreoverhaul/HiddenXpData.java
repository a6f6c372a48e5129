/*
 * Tracks a hidden XP level per player in persistent data, fed by kills, and turns that level into
 * a multiplier on XP the player receives. Each entity type gives hidden XP only up to a per-type
 * kill limit, taken from MobHiddenXpData or a default of 10. On the server, every change is
 * followed by a packet carrying XP, level and multiplier to the player's client. Missing keys read
 * as 0, so a new player starts at level 0 with a multiplier of 1.0.
 */
package jf.crimson.coreoverhaul;

import jf.crimson.coreoverhaul.network.SyncHiddenXpPacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

public final class HiddenXpData {
    private static final String ROOT = "coreoverhaulHiddenXp";
    private static final String HIDDEN_XP = "HiddenXp";
    private static final String HIDDEN_LEVEL = "HiddenLevel";
    private static final String KILLS = "Kills";

    private static final double MULTIPLIER_PER_HIDDEN_LEVEL = 0.1;
    private static final int DEFAULT_MAX_KILLS_PER_MOB = 10;
    private static final int DEFAULT_XP_PER_VALID_KILL = 1;

    private HiddenXpData() {
    }

    public static void setHiddenLevel(Player player, int level) {
        CompoundTag root = getRoot(player);

        root.putInt(HIDDEN_LEVEL, Math.max(0, level));
        root.putInt(HIDDEN_XP, 0);

        syncToClient(player);
    }

    /**
     * Clamps to one below the current level's requirement, so setting XP never causes a level-up.
     */
    public static void setHiddenXp(Player player, int xp) {
        CompoundTag root = getRoot(player);

        int level = getHiddenLevel(player);
        int maxXp = getXpForLevel(level);

        root.putInt(HIDDEN_XP, Math.max(0, Math.min(xp, maxXp - 1)));

        syncToClient(player);
    }

    public static void syncToClient(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            PacketDistributor.sendToPlayer(serverPlayer,
                    new SyncHiddenXpPacket(
                            getHiddenXp(player),
                            getHiddenLevel(player),
                            getXpMultiplier(player)
                    )
            );
        }
    }

    public static void addKill(Player player, EntityType<?> type) {
        // With the system off, kills are not counted at all, so they don't use up the per-type
        // limit.
        if (!Config.isCustomXpSystemEnabled()) return;
        CompoundTag root = getRoot(player);
        // getCompound returns a fresh, detached compound when the key is missing, so the put below
        // is needed to store new counts.
        CompoundTag kills = root.getCompound(KILLS);

        ResourceLocation id = EntityType.getKey(type);
        String key = id.toString();

        MobHiddenXpData.Rule rule = MobHiddenXpData.getRule(id);

        int maxKills = rule != null
                ? rule.maxKills()
                : DEFAULT_MAX_KILLS_PER_MOB;

        int xpPerKill = rule != null
                ? rule.xpPerKill()
                : DEFAULT_XP_PER_VALID_KILL;

        int currentKills = kills.getInt(key);

        if (currentKills >= maxKills) {
            return;
        }

        kills.putInt(key, currentKills + 1);
        root.put(KILLS, kills);

        addHiddenXp(player, xpPerKill);
    }

    /**
     * Carries the new XP through as many level-ups as it covers; each step subtracts at least 1,
     * so the loop ends. Example with a requirement of 10 and a scale of 1.5: 30 XP at level 0 pays
     * 10 for level 1 and 15 for level 2, and keeps 5.
     */
    private static void addHiddenXp(Player player, int amount) {
        CompoundTag root = getRoot(player);

        int xp = root.getInt(HIDDEN_XP) + amount;
        int level = root.getInt(HIDDEN_LEVEL);

        while (true) {
            int needed = getXpForLevel(level);

            if (xp < needed) {
                break;
            }

            xp -= needed;
            level++;
        }

        root.putInt(HIDDEN_XP, xp);
        root.putInt(HIDDEN_LEVEL, level);

        syncToClient(player);
    }

    /**
     * The requirement grows geometrically with level, is rounded, and is never below 1.
     */
    public static int getXpForLevel(int level) {
        return Math.max(
                1,
                (int)Math.round(
                        Config.getHiddenXpLevelRequirement() *
                                Math.pow(Config.getHiddenXpLevelScale(), level)
                )
        );
    }

    /**
     * Positive XP is scaled and kept at least 1, while zero, negative XP or a disabled system
     * passes through unchanged. Example: level 5 gives 1.5, so 3 XP becomes round(4.5) = 5.
     */
    public static int modifyXp(Player player, int originalXp) {
        if (!Config.isCustomXpSystemEnabled()) {
            return originalXp;
        }
        if (originalXp <= 0) {
            return originalXp;
        }

        double multiplier = getXpMultiplier(player);

        return Math.max(
                1,
                (int)Math.round(originalXp * multiplier)
        );
    }

    private static CompoundTag getRoot(Player player) {
        CompoundTag persistent = player.getPersistentData();

        if (!persistent.contains(ROOT)) {
            persistent.put(ROOT, new CompoundTag());
        }

        return persistent.getCompound(ROOT);
    }

    public static int getHiddenXp(Player player) {
        return getRoot(player).getInt(HIDDEN_XP);
    }

    public static int getHiddenLevel(Player player) {
        return getRoot(player).getInt(HIDDEN_LEVEL);
    }

    /**
     * Adds 0.1 per hidden level on top of 1.0, capped by config, so level 5 gives 1.5 unless the
     * cap is lower.
     */
    public static double getXpMultiplier(Player player) {
        int hiddenLevel = getHiddenLevel(player);

        return Math.min(
                Config.getXpMaxMultiplier(),
                1.0 + hiddenLevel * MULTIPLIER_PER_HIDDEN_LEVEL
        );
    }

    /**
     * Also forgets every kill count, so each mob type can give hidden XP again.
     */
    public static void clear(Player player) {
        CompoundTag root = getRoot(player);

        root.putInt(HIDDEN_XP, 0);
        root.putInt(HIDDEN_LEVEL, 0);
        root.put(KILLS, new CompoundTag());

        syncToClient(player);
    }
}

/*
 * Tests hidden XP, which comes from monster kills, and the XP rules built on it. Kills credited to
 * the player add hidden XP up to a per-mob cap, and each change is synced to the client. The
 * hidden level multiplies normal XP gains up to a cap, unless an abuse guard passes a burst
 * through raw. Every level costs a flat 60 points, and death halves the levels while keeping the
 * hidden data.
 */
package jf.crimson.coreoverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import jf.crimson.coreoverhaul.client.ClientHiddenXpData;
import jf.crimson.coreoverhaul.network.SyncHiddenXpPacket;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.GameRules;

class HiddenXpTest {
    private ServerPlayer player;

    @BeforeEach
    void startServer() throws IOException {
        Host.start(false);
        player = Host.player(0);
    }

    private void kill(EntityType<Mob> type) {
        Mob mob = type.create(Host.level());
        Host.level().addFreshEntity(mob);
        // 100 damage as a player attack kills either mob type used here.
        mob.hurt(Host.level().damageSources().playerAttack(player), 100);
    }

    private void gainTimes(int times, int amount) {
        for (int i = 0; i < times; i++) {
            player.giveExperiencePoints(amount);
        }
    }

    @Test
    void j03MonsterKillsAddHiddenXpUpToTheCapAndSyncIt() {
        // A cow gives no hidden XP and a zombie gives 1. The last payload, hidden XP 1, level 0,
        // multiplier 1.0, has already reached the client data.
        kill(EntityType.COW);
        assertEquals(0, HiddenXpData.getHiddenXp(player));
        kill(EntityType.ZOMBIE);
        assertEquals(1, HiddenXpData.getHiddenXp(player));
        assertEquals(new SyncHiddenXpPacket(1, 0, 1.0), player.sentPayloads.get(player.sentPayloads.size() - 1));
        assertEquals(1, ClientHiddenXpData.hiddenXp);

        Arrow arrow = EntityType.ARROW.create(Host.level());
        arrow.setOwner(player);
        // Unlike kill, this zombie is never added to the level.
        Mob zombie = EntityType.ZOMBIE.create(Host.level());
        // Credited through the projectile's owner when the source names no causing entity.
        zombie.hurt(Host.level().damageSources().thrown(arrow, null), 100);
        assertEquals(2, HiddenXpData.getHiddenXp(player));

        for (int i = 0; i < 10; i++) {
            kill(EntityType.ZOMBIE);
        }
        // The default cap is 10 kills of 1 XP; 10 XP make hidden level 1.
        assertEquals(1, HiddenXpData.getHiddenLevel(player));
        assertEquals(0, HiddenXpData.getHiddenXp(player));
    }

    @Test
    void mobRulesFromDataSetCapAndXpAndOneKillCanPassSeveralLevels() {
        Host.datapack("coreoverhaul/hidden_xp_mobs/zombie.json", "{\"mob\": \"minecraft:zombie\", \"max_kills\": 2, \"xp_per_kill\": 25}");
        kill(EntityType.ZOMBIE);
        kill(EntityType.ZOMBIE);
        kill(EntityType.ZOMBIE);
        // 50 XP against 10, 11, 12 and 13 needed: level 4 with 4 left over.
        assertEquals(4, HiddenXpData.getHiddenLevel(player));
        assertEquals(4, HiddenXpData.getHiddenXp(player));
    }

    @Test
    void j04XpGainsAreMultipliedByHiddenLevelUpToTheCap() {
        // Hidden level 5 turns 10 points into 15, so x1.5. Level 20 gives 25, x2.5 rather than the
        // x3.0 that 0.1 per level would reach, so the multiplier is capped. With the system off,
        // 10 stays 10.
        HiddenXpData.setHiddenLevel(player, 5);
        player.giveExperiencePoints(10);
        assertEquals(15, player.totalExperience);
        HiddenXpData.setHiddenLevel(player, 20);
        player.giveExperiencePoints(10);
        assertEquals(15 + 25, player.totalExperience);
        Host.with(Config.CLIENT_ENABLE_CUSTOM_XP_SYSTEM, false, () -> player.giveExperiencePoints(10));
        assertEquals(15 + 25 + 10, player.totalExperience);
    }

    @Test
    void abuseGuardPassesBurstsRawForACooldownAndRestartsItsWindow() {
        HiddenXpData.setHiddenLevel(player, 5);
        // At x1.5 the first 50 become 75. After 41 ticks a fresh window lets the next 50 become 75
        // too, 150 in all.
        player.giveExperiencePoints(50);
        for (int i = 0; i < 41; i++) {
            Host.level().tick();
        }
        player.giveExperiencePoints(50);
        assertEquals(150, player.totalExperience);
        // 50 + 40 raw in one window is over 80: raw, and so is the next gain during the cooldown.
        player.giveExperiencePoints(40);
        player.giveExperiencePoints(10);
        assertEquals(200, player.totalExperience);
        // After 200 ticks the cooldown is over, and 10 is multiplied to 15 again.
        for (int i = 0; i < 200; i++) {
            Host.level().tick();
        }
        player.giveExperiencePoints(10);
        assertEquals(215, player.totalExperience);
        // More than 40 gains in a window also trips it.
        gainTimes(41, 1);
        // Gains 2 to 40 are multiplied; the 41st starts a cooldown, so it and the next pass raw.
        assertEquals(215 + 39 * 2 + 2, player.totalExperience);
    }

    @Test
    void j05EveryLevelNeedsSixtyPoints() {
        // A level costs 60 points from the start, so 600 points make exactly level 10.
        assertEquals(60, player.getXpNeededForNextLevel());
        player.giveExperiencePoints(600);
        assertEquals(10, player.experienceLevel);
        assertEquals(60, player.getXpNeededForNextLevel());
    }

    @Test
    void j07DeathKeepsHalfTheLevelsDropsNoOrbsAndCarriesHiddenXp() {
        // Level 9 drops to 4 on death, half rounded down, and no orb lands within 2 blocks. Hidden
        // level 3 survives and is resent with multiplier 1.3.
        player.experienceLevel = 9;
        HiddenXpData.setHiddenLevel(player, 3);
        player.hurt(Host.level().damageSources().generic(), 100);
        assertTrue(Host.level().getEntitiesOfClass(ExperienceOrb.class, player.getBoundingBox().inflate(2)).isEmpty());
        ServerPlayer respawned = Host.server.getPlayerList().respawn(player, false);
        assertEquals(4, respawned.experienceLevel);
        assertEquals(3, HiddenXpData.getHiddenLevel(respawned));
        assertEquals(new SyncHiddenXpPacket(0, 3, 1.3), respawned.sentPayloads.get(respawned.sentPayloads.size() - 1));

        // With keepInventory on, all 9 levels stay. The finally block resets the rule so the rest
        // of the run sees the default.
        Host.level().getGameRules().set(GameRules.RULE_KEEPINVENTORY, true);
        try {
            respawned.experienceLevel = 9;
            assertEquals(9, Host.server.getPlayerList().respawn(respawned, false).experienceLevel);
        } finally {
            Host.level().getGameRules().set(GameRules.RULE_KEEPINVENTORY, false);
        }
    }
}

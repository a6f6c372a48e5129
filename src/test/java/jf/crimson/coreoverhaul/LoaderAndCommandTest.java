/*
 * Runs the mod in a test server that Host.start(false) restarts before each test, and checks that
 * it loads, how Config picks server or client values, and how the coreoverhaul commands answer.
 * Commands go through run, which clears the player's received messages, dispatches the command as
 * that player and returns the texts, so each assertion sees only that command's replies.
 * Host.player(2) gets the permission-gated subcommands that Host.player(0) is refused. The config
 * test rewrites the world's server TOML file, then restores it and restarts in finally.
 */
package jf.crimson.coreoverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import jf.crimson.coreoverhaul.data.RepairMaterialReloadListener;
import jf.crimson.coreoverhaul.registry.ModEntities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

class LoaderAndCommandTest {
    @BeforeEach
    void startServer() throws IOException {
        Host.start(false);
    }

    /**
     * Clearing first keeps replies from startup or earlier commands out of the result;
     * performPrefixedCommand takes the command with or without its leading slash.
     */
    private static List<String> run(ServerPlayer player, String command) {
        player.messages.clear();
        Host.server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
        return player.messages.stream().map(Component::getString).toList();
    }

    @Test
    void j01ModLoads() {
        assertTrue(Host.LOAD_LOG.contains("Core Overhaul common setup complete"), Host.LOAD_LOG);
        assertTrue(Host.LOAD_LOG.contains("Core Overhaul server starting"), Host.LOAD_LOG);
        assertTrue(Config.CLIENT_SPEC.isLoaded() && Config.SERVER_SPEC.isLoaded());
        assertEquals(ModEntities.PLACED_CARPET.get(), BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("coreoverhaul:placed_carpet")));
        assertEquals(ModEntities.INSET_ITEM_FRAME.get(), BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("coreoverhaul:inset_item_frame")));
        assertEquals(ModEntities.INSET_GLOW_ITEM_FRAME.get(), BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("coreoverhaul:inset_glow_item_frame")));
        // Posting a fresh AddReloadListenerEvent collects the listeners that handlers add, and
        // comparing by class checks that all three data loaders are registered.
        List<Class<?>> listeners = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent()).getListeners().stream().<Class<?>>map(Object::getClass).toList();
        assertTrue(listeners.containsAll(List.of(RepairMaterialReloadListener.class, EnchantPowerBlockData.class, MobHiddenXpData.class)), listeners.toString());
        // A fresh player has no hidden data, so debug reports 0 XP, level 0 and a 1.00x
        // multiplier.
        assertEquals(List.of("Hidden XP: 0 | Hidden Level: 0 | XP Multiplier: 1.00x"), run(Host.player(0), "/coreoverhaul debug"));
    }

    @Test
    void j02ConfigReadsServerValuesOnDedicatedServerAndClientValuesWhenHosted() throws IOException {
        Path serverConfig = Host.GAME_DIR.resolve("world/serverconfig/coreoverhaul-server.toml");
        String saved = Files.readString(serverConfig);
        try {
            // Only three keys are written, so loading has to fill in the missing ones, which the
            // enableAnvilRework check confirms.
            Files.writeString(serverConfig, "enableFarmingXp = false\nxpMaxMultiplier = 3.0\nhiddenXpLevelRequirement = 999\n");
            Host.start(true);
            assertFalse(Config.isFarmingXpEnabled());
            assertEquals(3.0, Config.getXpMaxMultiplier());
            // Out of range, so the default is written back.
            assertEquals(10, Config.getHiddenXpLevelRequirement());
            assertTrue(Files.readString(serverConfig).contains("enableAnvilRework = true"));

            Host.start(false);
            assertTrue(Config.isFarmingXpEnabled());
            assertEquals(2.5, Config.getXpMaxMultiplier());

            // A client on a remote server: no server here, but the server's values were received.
            Host.server.stop();
            // With the server stopped, loading the SERVER configs from this folder makes Config
            // answer with the file's false again.
            ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, serverConfig.getParent());
            assertFalse(Config.isFarmingXpEnabled());
        } finally {
            // Restoring in finally keeps the file intact and a server running even when an
            // assertion fails.
            Files.writeString(serverConfig, saved);
            Host.start(false);
        }
        // Setting only the client option to false through Host.with turns farming XP off in the
        // start(false) case, so that case reads client values.
        Host.with(Config.CLIENT_ENABLE_FARMING_XP, false, () -> assertFalse(Config.isFarmingXpEnabled()));
    }

    @Test
    void j06CommandsActOnTheRunningPlayer() {
        ServerPlayer op = Host.player(2);
        // Level 5 gives a 1.5 multiplier, which debug then shows as 1.50x.
        assertEquals(List.of("Set hidden XP level to 5 | Multiplier: 1.5"), run(op, "/coreoverhaul setlevel 5"));
        assertEquals(List.of("Hidden XP: 0 | Hidden Level: 5 | XP Multiplier: 1.50x"), run(op, "/coreoverhaul debug"));
        // At level 5 the 99 XP asked for are held at 15 of the 16 shown as needed.
        assertEquals(List.of("Set hidden XP to 15/16"), run(op, "/coreoverhaul setxp 99"));
        assertEquals(List.of("Cleared Core Overhaul hidden XP data."), run(op, "/coreoverhaul clear"));
        assertEquals(0, HiddenXpData.getHiddenLevel(op));
    }

    @Test
    void commandsRefuseMissingPermissionBadArgumentsAndTheConsole() {
        ServerPlayer player = Host.player(0);
        // A subcommand the plain player may not use reads as unknown, and the level staying 0
        // shows nothing ran.
        assertEquals(List.of("Unknown or incomplete command"), run(player, "/coreoverhaul setlevel 5"));
        assertEquals(0, HiddenXpData.getHiddenLevel(player));
        ServerPlayer op = Host.player(2);
        // The setlevel argument has a lower bound of 0, so -1 fails while parsing, before the
        // command runs.
        assertEquals(List.of("Integer must not be less than 0, found -1"), run(op, "/coreoverhaul setlevel -1"));
        assertEquals(List.of("Unknown or incomplete command"), run(op, "/coreoverhaul nope"));

        // The console source's reply reaches standard output, so it is captured in a buffer and
        // System.out is put back even if the command throws.
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream console = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(console, true));
        try {
            Host.server.getCommands().performPrefixedCommand(Host.server.createCommandSourceStack(), "coreoverhaul debug");
        } finally {
            System.setOut(out);
        }
        assertTrue(console.toString().contains("A player is required"), console.toString());
    }
}

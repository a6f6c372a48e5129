package jf.crimson.coreoverhaul;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.ModConfigSpec;

/** The mod loaded once per test run through the stand-in loader, as a client that hosts its world. */
final class Host {
    static final Path GAME_DIR;
    static final String LOAD_LOG;
    static MinecraftServer server;

    static {
        // Loading output on stderr is captured into LOAD_LOG, and stderr is restored even when
        // loading fails.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            // A fresh temp directory per run, under which config files and the world are written.
            GAME_DIR = Files.createTempDirectory("coreoverhaul");
            ModLoader.load(Dist.CLIENT, GAME_DIR);
            start(false);
        } catch (Exception exception) {
            // Any loading failure fails this class's initialization, and with it every test using
            // Host.
            throw new IllegalStateException(exception);
        } finally {
            System.setErr(err);
        }
        LOAD_LOG = log.toString();
    }

    private Host() {
    }

    /** Starts a fresh server (hosted or dedicated) on an empty world with an empty datapack. */
    static MinecraftServer start(boolean dedicated) throws IOException {
        // Only one server runs at a time. Stopping the old one drops blocks, players and data from
        // earlier tests.
        if (server != null) {
            server.stop();
        }
        server = new MinecraftServer(dedicated, GAME_DIR.resolve("world"));
        server.start();
        // An empty pack, so data from earlier reloads does not carry over.
        server.reloadResources(Files.createTempDirectory("pack"));
        return server;
    }

    static ServerLevel level() {
        return server.overworld();
    }

    static ServerPlayer player(int permissionLevel) {
        ServerPlayer player = new ServerPlayer(server, level(), "Tester");
        server.getPlayerList().placeNewPlayer(player, permissionLevel);
        return player;
    }

    /** Writes files (path, then JSON, pairwise) into a new datapack and reloads it. */
    static void datapack(String... pathsAndJson) {
        try {
            Path pack = Files.createTempDirectory("pack");
            // Paths and JSON must come in pairs, and an odd count fails on the missing JSON. Each
            // path is placed under data/.
            for (int i = 0; i < pathsAndJson.length; i += 2) {
                Path file = pack.resolve("data/" + pathsAndJson[i]);
                Files.createDirectories(file.getParent());
                Files.writeString(file, pathsAndJson[i + 1]);
            }
            server.reloadResources(pack);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /** The player right-clicks a block face at a point given in block-local coordinates. */
    static InteractionResult use(ServerPlayer player, ItemStack stack, BlockPos pos, Direction face, double x, double y, double z) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The hit point is the block corner plus the local offset. For example, (0.5, 1, 0.5) is
        // the centre of the top face.
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.getX() + x, pos.getY() + y, pos.getZ() + z), face, pos, false);
        return player.gameMode.useItemOn(player, player.level(), stack, InteractionHand.MAIN_HAND, hit);
    }

    /** Runs the action with a CLIENT toggle (the one a hosted world reads) set, then restores it. */
    static void with(ModConfigSpec.BooleanValue toggle, boolean value, Runnable action) {
        // Toggles are shared across servers and tests, so the old value is restored even when the
        // action throws.
        boolean old = toggle.get();
        toggle.set(value);
        try {
            action.run();
        } finally {
            toggle.set(old);
        }
    }
}

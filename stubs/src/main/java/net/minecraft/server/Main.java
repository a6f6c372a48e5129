// Stand-in for Minecraft 1.21.1: the dedicated server's start. Loads the mod, reloads a datapack folder, logs one
// operator in and runs each line of standard input as that player's command, printing what the player is told.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Path gameDirectory = Path.of(System.getProperty("coreoverhaul.gameDir", "run"));
        ModLoader.load(Dist.DEDICATED_SERVER, gameDirectory);
        MinecraftServer server = new MinecraftServer(true, gameDirectory.resolve("world"));
        server.start();
        if (args.length > 0) {
            server.reloadResources(Path.of(args[0]));
        }
        ServerPlayer player = new ServerPlayer(server, server.overworld(), "Player");
        server.getPlayerList().placeNewPlayer(player, 4);
        System.out.println("Player joined; type commands, e.g. /coreoverhaul debug");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (!line.isBlank()) {
                server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line.trim());
                player.messages.stream().map(Component::getString).forEach(System.out::println);
                player.messages.clear();
            }
        }
        server.stop();
    }
}

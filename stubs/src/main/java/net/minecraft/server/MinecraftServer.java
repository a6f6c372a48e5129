// Stand-in for Minecraft 1.21.1: a server with one level, its players, commands, configs and datapack reloads.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final boolean dedicated;
    private final Path worldDirectory;
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList(this);
    private Commands commands;

    public MinecraftServer(boolean dedicated, Path worldDirectory) {
        this.dedicated = dedicated;
        this.worldDirectory = worldDirectory;
    }

    /** Loads the world's SERVER configs, registers commands and announces the start. */
    public void start() {
        ServerLifecycleHooks.handleServerAboutToStart(this);
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, worldDirectory.resolve("serverconfig"));
        commands = new Commands();
        ServerLifecycleHooks.handleServerStarting(this);
    }

    public void stop() {
        ConfigTracker.INSTANCE.unloadConfigs(ModConfig.Type.SERVER);
        ServerLifecycleHooks.handleServerStopped(this);
    }

    /** Reloads datapack data: listeners come from AddReloadListenerEvent and read the given pack folder. */
    public void reloadResources(Path datapack) {
        // Listeners run at once against one folder, with no asynchronous preparation and none of
        // the vanilla reload listeners that a Minecraft reload also runs.
        AddReloadListenerEvent event = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent());
        ResourceManager manager = new ResourceManager(datapack);
        for (PreparableReloadListener listener : event.getListeners()) {
            listener.reload(manager);
        }
    }

    public boolean isDedicatedServer() {
        return dedicated;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, 4);
    }
}

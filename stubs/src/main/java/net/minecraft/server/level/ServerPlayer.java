// Stand-in for Minecraft 1.21.1: a player on the server; keeps the chat messages and payloads it is sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public final List<Component> messages = new ArrayList<>();
    public final List<CustomPacketPayload> sentPayloads = new ArrayList<>();
    private final MinecraftServer server;
    private final String name;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level);
        this.server = server;
        this.name = name;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public MinecraftServer getServer() {
        return server;
    }

    public String getName() {
        return name;
    }

    @Override
    public void sendSystemMessage(Component message) {
        // Kept in messages for Main to print instead of being sent to a client.
        messages.add(message);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, server.getPlayerList().getPermissionLevel(this));
    }

    /** Copies what survives respawning: experience when everything is kept or the keepInventory rule is on. */
    public void restoreFrom(ServerPlayer old, boolean keepEverything) {
        // Copies only experience; Minecraft also restores the inventory and ender chest, and keeps
        // experience for a spectator as well.
        if (keepEverything || level().getGameRules().getBoolean(net.minecraft.world.level.GameRules.RULE_KEEPINVENTORY)) {
            experienceLevel = old.experienceLevel;
            experienceProgress = old.experienceProgress;
            totalExperience = old.totalExperience;
        }
    }
}

// Stand-in for Minecraft 1.21.1: who runs a command and with which permission level.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    /**
     * The message is plain text here, while Minecraft uses a translatable one.
     */
    private static final SimpleCommandExceptionType NOT_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));
    private final MinecraftServer server;
    private final Entity entity;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, Entity entity, int permissionLevel) {
        this.server = server;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw NOT_PLAYER.create();
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** Tells the source a command failed: a player in chat, the console in the log. */
    public void sendFailure(Component message) {
        if (entity != null) {
            // The message is sent as given, while Minecraft colours failures red and can suppress
            // them for silent sources.
            entity.sendSystemMessage(message);
        } else {
            System.out.println(message.getString());
        }
    }
}

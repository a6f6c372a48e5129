// Stand-in for Minecraft 1.21.1: the players on a server, their permission levels, login and respawn.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, Integer> permissionLevels = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /**
     * Takes the permission level as an argument and keeps it here, while Minecraft reads
     * permission levels from the server's operator list.
     */
    public void placeNewPlayer(ServerPlayer player, int permissionLevel) {
        players.add(player);
        permissionLevels.put(player.getUUID(), permissionLevel);
        server.overworld().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public int getPermissionLevel(ServerPlayer player) {
        return permissionLevels.getOrDefault(player.getUUID(), 0);
    }

    /** Replaces a player by a new one, as after death (keepEverything false) or leaving the End (true). */
    public ServerPlayer respawn(ServerPlayer old, boolean keepEverything) {
        ServerPlayer player = new ServerPlayer(server, old.serverLevel(), old.getName());
        player.restoreFrom(old, keepEverything);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, !keepEverything));
        old.discard();
        players.set(players.indexOf(old), player);
        permissionLevels.put(player.getUUID(), getPermissionLevel(old));
        // Always adds the new player to the overworld, while Minecraft respawns a player into the
        // dimension of its respawn point.
        server.overworld().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, keepEverything));
        return player;
    }
}

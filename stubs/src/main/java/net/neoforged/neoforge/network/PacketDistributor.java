// Stand-in for NeoForge 21.1: sends a payload to a player through its registered codec; a client in this process handles it.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(player, payload);
        for (CustomPacketPayload other : payloads) {
            send(player, other);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void send(ServerPlayer player, T payload) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.CLIENTBOUND.get(payload.type());
        if (registration == null) {
            throw new UnsupportedOperationException("Cannot send payload " + payload.type().id() + " that is not registered");
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration.codec().encode(buffer, payload);
        // Unlike NeoForge, nothing is sent. The payload round-trips through its codec, and the
        // copy is kept on the player.
        T received = registration.codec().decode(buffer);
        player.sentPayloads.add(received);
        if (FMLEnvironment.dist.isClient()) {
            registration.handler().handle(received, new IPayloadContext() {
                @Override
                public CompletableFuture<Void> enqueueWork(Runnable task) {
                    // This runs the task at once, while NeoForge queues it on the main thread.
                    task.run();
                    return CompletableFuture.completedFuture(null);
                }

                @Override
                public Player player() {
                    return Minecraft.getInstance().player;
                }
            });
        }
    }
}

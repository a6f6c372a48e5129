/*
 * Carries hidden XP, hidden level and a multiplier in a custom payload and stores them in
 * ClientHiddenXpData on arrival. The codec writes two ints and then a double, and the reader
 * consumes them in that same order. The handler defers the store with enqueueWork rather than
 * writing from the network thread.
 */
package jf.crimson.coreoverhaul.network;

import jf.crimson.coreoverhaul.CoreOverhaul;
import jf.crimson.coreoverhaul.client.ClientHiddenXpData;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Syncs hidden XP data to the client. */
public record SyncHiddenXpPacket(int hiddenXp, int hiddenLevel, double multiplier) implements CustomPacketPayload {

    /**
     * Identifier under the mod namespace that the payload is registered and dispatched by.
     */
    public static final Type<SyncHiddenXpPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(CoreOverhaul.MODID, "sync_hidden_xp"));

    public static final StreamCodec<FriendlyByteBuf, SyncHiddenXpPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> {
                // Each packet is 16 bytes: 4 for each int plus 8 for the double.
                buf.writeInt(packet.hiddenXp());
                buf.writeInt(packet.hiddenLevel());
                buf.writeDouble(packet.multiplier());
            },
            buf -> new SyncHiddenXpPacket(buf.readInt(), buf.readInt(), buf.readDouble()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SyncHiddenXpPacket packet, IPayloadContext context) {
        // enqueueWork runs the store on the main thread, so ClientHiddenXpData is not touched from
        // the network thread.
        context.enqueueWork(() -> ClientHiddenXpData.set(
                packet.hiddenXp(), packet.hiddenLevel(), packet.multiplier()));
    }
}

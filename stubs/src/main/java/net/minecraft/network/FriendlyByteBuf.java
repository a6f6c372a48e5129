// Stand-in for Minecraft 1.21.1: a packet buffer with separate write and read positions.
package net.minecraft.network;

import java.nio.ByteBuffer;

public class FriendlyByteBuf {
    /**
     * Fixed at 65536 bytes, so writing past that throws, unlike Netty's growing buffers.
     */
    private final ByteBuffer data = ByteBuffer.allocate(1 << 16);
    private int readerIndex;

    public FriendlyByteBuf writeInt(int value) {
        data.putInt(value);
        return this;
    }

    public FriendlyByteBuf writeDouble(double value) {
        data.putDouble(value);
        return this;
    }

    public int readInt() {
        int value = data.getInt(readerIndex);
        readerIndex += Integer.BYTES;
        return value;
    }

    public double readDouble() {
        double value = data.getDouble(readerIndex);
        readerIndex += Double.BYTES;
        return value;
    }
}

// Stand-in for Minecraft 1.21.1: where render buffers come from; nothing is drawn.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}

// Stand-in for Minecraft 1.21.1: something that reloads from datapack resources.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager manager);
}

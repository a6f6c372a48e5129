// Stand-in for Minecraft 1.21.1: the resources of a datapack folder.
package net.minecraft.server.packs.resources;

import java.nio.file.Path;

public class ResourceManager {
    private final Path root;

    public ResourceManager(Path root) {
        this.root = root;
    }

    /** The folder holding data/<namespace>/... */
    public Path getRoot() {
        return root;
    }
}

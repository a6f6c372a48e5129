// Stand-in for Minecraft 1.21.1: a filled map.
package net.minecraft.world.item;

public class MapItem extends Item {
    public MapItem(Properties properties) {
        super(properties);
    }
}

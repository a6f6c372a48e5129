// Stand-in for Minecraft 1.21.1: air.
package net.minecraft.world.level.block;

import net.minecraft.world.phys.shapes.Shapes;

public class AirBlock extends Block {
    public AirBlock() {
        super(Shapes.empty(), SoundType.STONE);
    }

    @Override
    public boolean isAir() {
        return true;
    }
}

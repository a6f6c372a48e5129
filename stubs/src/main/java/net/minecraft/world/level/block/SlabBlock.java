// Stand-in for Minecraft 1.21.1: a bottom slab, half a block high.
package net.minecraft.world.level.block;

import net.minecraft.world.phys.shapes.Shapes;

public class SlabBlock extends Block {
    public SlabBlock() {
        super(Shapes.box(0, 0, 0, 1, 0.5D, 1), SoundType.STONE);
    }
}

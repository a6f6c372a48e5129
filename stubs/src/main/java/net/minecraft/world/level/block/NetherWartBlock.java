// Stand-in for Minecraft 1.21.1: nether wart with ages 0 to 3.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.Shapes;

/**
 * Never grows here, as nothing gives it random ticks.
 */
public class NetherWartBlock extends Block {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 3);

    public NetherWartBlock() {
        super(Shapes.empty(), SoundType.STONE, AGE);
    }
}

// Stand-in for Minecraft 1.21.1: the sounds of a block.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/**
 * Holds only a place sound, unlike the game's.
 */
public record SoundType(SoundEvent placeSound) {
    public static final SoundType STONE = new SoundType(SoundEvents.STONE_PLACE);
    public static final SoundType WOOL = new SoundType(SoundEvents.WOOL_PLACE);

    public SoundEvent getPlaceSound() {
        return placeSound;
    }
}

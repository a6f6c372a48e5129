package jf.crimson.coreoverhaul.mixins;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

/**
 * This replaces the vanilla, level-dependent XP requirement.
 *
 * This {@link Overwrite} makes every level require a flat 60 points.
 */
@Mixin(Player.class)
public abstract class PlayerXpLevelMixin {

    /**
     * @reason Replace the custom XP system progression requirement.
     */
    @Overwrite
    public int getXpNeededForNextLevel() {
        // Constant at every level, so going from level 0 to 10 takes 600 points.
        return 60;
    }
}

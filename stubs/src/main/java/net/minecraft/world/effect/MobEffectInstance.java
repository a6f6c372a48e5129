// Stand-in for Minecraft 1.21.1: an effect with a duration.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;

    /**
     * Duration is discarded here.
     */
    public MobEffectInstance(Holder<MobEffect> effect, int duration) {
        this.effect = effect;
    }

    public boolean is(Holder<MobEffect> other) {
        return effect.equals(other);
    }
}

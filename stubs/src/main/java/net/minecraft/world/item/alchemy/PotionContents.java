// Stand-in for Minecraft 1.21.1: the effects a potion stack carries.
package net.minecraft.world.item.alchemy;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;

public record PotionContents(List<MobEffectInstance> customEffects) {
    public Iterable<MobEffectInstance> getAllEffects() {
        // Only custom effects; Minecraft adds the potion's own.
        return customEffects;
    }
}

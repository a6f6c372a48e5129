// Stand-in for Minecraft 1.21.1: damage source factories.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Sources made here carry no damage type, unlike Minecraft's.
 */
public class DamageSources {
    public DamageSource playerAttack(Player player) {
        return new DamageSource(player, player);
    }

    public DamageSource thrown(Entity projectile, Entity thrower) {
        return new DamageSource(projectile, thrower);
    }

    public DamageSource generic() {
        return new DamageSource(null, null);
    }
}

// Stand-in for Minecraft 1.21.1: fills the built-in registries.
package net.minecraft.server;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private Bootstrap() {
    }

    public static void bootStrap() {
        // Only touches these classes, forcing their static initialization.
        Object[] loaded = {Blocks.AIR, EntityType.ZOMBIE, Items.AIR, MobEffects.INVISIBILITY, Enchantments.REGISTRY};
    }
}

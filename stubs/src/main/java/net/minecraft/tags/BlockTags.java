// Stand-in for Minecraft 1.21.1: block tag keys.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> WOOL_CARPETS = TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("wool_carpets"));
    public static final TagKey<Block> ENCHANTMENT_POWER_PROVIDER = TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("enchantment_power_provider"));

    private BlockTags() {
    }
}

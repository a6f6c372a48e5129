// Stand-in for Minecraft 1.21.1: access to the built-in and data registries of a world.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantments;

public class RegistryAccess implements HolderLookup.Provider {
    public static final RegistryAccess BUILTIN = new RegistryAccess();

    @Override
    @SuppressWarnings("unchecked")
    public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        Object registry;
        if (key.equals(Registries.ENCHANTMENT)) {
            registry = Enchantments.REGISTRY;
        } else if (key.equals(Registries.BLOCK)) {
            registry = BuiltInRegistries.BLOCK;
        } else if (key.equals(Registries.ITEM)) {
            registry = BuiltInRegistries.ITEM;
        } else if (key.equals(Registries.ENTITY_TYPE)) {
            registry = BuiltInRegistries.ENTITY_TYPE;
        } else {
            // Keys other than these four throw here, mob effects included; a world's real registry
            // access answers every registry.
            throw new IllegalStateException("Missing registry " + key.location());
        }
        return (HolderLookup.RegistryLookup<T>) registry;
    }
}

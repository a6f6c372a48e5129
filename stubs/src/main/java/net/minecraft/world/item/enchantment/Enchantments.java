// Stand-in for Minecraft 1.21.1: enchantment keys, and the enchantment registry a world holds.
package net.minecraft.world.item.enchantment;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class Enchantments {
    public static final ResourceKey<Enchantment> SHARPNESS = key("sharpness");
    public static final ResourceKey<Enchantment> SMITE = key("smite");
    public static final ResourceKey<Enchantment> KNOCKBACK = key("knockback");
    public static final ResourceKey<Enchantment> LOOTING = key("looting");
    public static final ResourceKey<Enchantment> EFFICIENCY = key("efficiency");
    public static final ResourceKey<Enchantment> UNBREAKING = key("unbreaking");
    public static final ResourceKey<Enchantment> MENDING = key("mending");
    public static final ResourceKey<Enchantment> BINDING_CURSE = key("binding_curse");
    public static final ResourceKey<Enchantment> VANISHING_CURSE = key("vanishing_curse");

    /**
     * One static registry filled when the class loads, whereas the game loads enchantments from
     * data into each world's registry.
     */
    public static final Registry<Enchantment> REGISTRY = new Registry<>(Registries.ENCHANTMENT);

    static {
        register(SHARPNESS, ItemTags.SHARP_WEAPON_ENCHANTABLE, ItemTags.SWORD_ENCHANTABLE, 10, 5, 1, 11, 21, List.of(SMITE));
        register(SMITE, ItemTags.SHARP_WEAPON_ENCHANTABLE, ItemTags.SWORD_ENCHANTABLE, 5, 5, 5, 8, 25, List.of(SHARPNESS));
        register(KNOCKBACK, ItemTags.SWORD_ENCHANTABLE, null, 5, 2, 5, 20, 55, List.of());
        register(LOOTING, ItemTags.SWORD_ENCHANTABLE, null, 2, 3, 15, 9, 65, List.of());
        register(EFFICIENCY, ItemTags.MINING_ENCHANTABLE, null, 10, 5, 1, 10, 51, List.of());
        register(UNBREAKING, ItemTags.DURABILITY_ENCHANTABLE, null, 5, 3, 5, 8, 55, List.of());
        register(MENDING, ItemTags.DURABILITY_ENCHANTABLE, null, 2, 1, 25, 25, 75, List.of());
        // The game gives the two curses their own supported tags for equippable and vanishing
        // items; here both take the durability tag.
        register(BINDING_CURSE, ItemTags.DURABILITY_ENCHANTABLE, null, 1, 1, 25, 0, 50, List.of());
        register(VANISHING_CURSE, ItemTags.DURABILITY_ENCHANTABLE, null, 1, 1, 25, 0, 50, List.of());
        REGISTRY.bindTag(EnchantmentTags.CURSE, REGISTRY.get(BINDING_CURSE.location()), REGISTRY.get(VANISHING_CURSE.location()));
        REGISTRY.bindTag(EnchantmentTags.TREASURE, REGISTRY.get(MENDING.location()), REGISTRY.get(BINDING_CURSE.location()),
                REGISTRY.get(VANISHING_CURSE.location()));
    }

    private Enchantments() {
    }

    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(name));
    }

    private static void register(ResourceKey<Enchantment> key, TagKey<Item> supported, TagKey<Item> primary, int weight, int maxLevel,
                                 int minBase, int perLevel, int maxBase, List<ResourceKey<Enchantment>> exclusive) {
        Component description = Component.translatable("enchantment." + key.location().getNamespace() + "." + key.location().getPath());
        Enchantment.EnchantmentDefinition definition = new Enchantment.EnchantmentDefinition(supported, primary, weight, maxLevel,
                Enchantment.dynamicCost(minBase, perLevel), Enchantment.dynamicCost(maxBase, perLevel));
        Registry.register(REGISTRY, key.location(), new Enchantment(description, definition, exclusive));
    }
}

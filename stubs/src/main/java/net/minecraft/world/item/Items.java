// Stand-in for Minecraft 1.21.1: the items the mod and its jobs use, with their tags.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    /**
     * Registered as a BlockItem here; real air is an AirItem, which is not a BlockItem.
     */
    public static final Item AIR = register("air", new BlockItem(Blocks.AIR, new Item.Properties()));
    public static final Item STONE = block(Blocks.STONE);
    public static final Item BOOKSHELF = block(Blocks.BOOKSHELF);
    public static final Item ENCHANTING_TABLE = block(Blocks.ENCHANTING_TABLE);
    public static final Item WHITE_CARPET = block(Blocks.WHITE_CARPET);
    public static final Item RED_CARPET = block(Blocks.RED_CARPET);
    public static final Item MOSS_CARPET = block(Blocks.MOSS_CARPET);
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    /**
     * Swords, tools, potions, books, the anvil and others are plain Items here, lacking their real
     * subclasses' behaviour.
     */
    public static final Item IRON_SWORD = register("iron_sword", new Item(new Item.Properties().durability(250).repairItem(IRON_INGOT)));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item(new Item.Properties().durability(1561).repairItem(DIAMOND)));
    public static final Item IRON_AXE = register("iron_axe", new Item(new Item.Properties().durability(250).repairItem(IRON_INGOT)));
    public static final Item TRIDENT = register("trident", new Item(new Item.Properties().durability(250)));
    /**
     * No repair item here; the real mace repairs with breeze rods.
     */
    public static final Item MACE = register("mace", new Item(new Item.Properties().durability(500)));
    public static final Item BRUSH = register("brush", new Item(new Item.Properties().durability(64)));
    public static final Item BOOK = register("book", new Item(new Item.Properties()));
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new Item(new Item.Properties()));
    public static final Item ITEM_FRAME = register("item_frame", new HangingEntityItem(EntityType.ITEM_FRAME, new Item.Properties()));
    public static final Item GLOW_ITEM_FRAME = register("glow_item_frame", new HangingEntityItem(EntityType.GLOW_ITEM_FRAME, new Item.Properties()));
    public static final Item FILLED_MAP = register("filled_map", new MapItem(new Item.Properties()));
    public static final Item EXPERIENCE_BOTTLE = register("experience_bottle", new Item(new Item.Properties()));
    public static final Item NAME_TAG = register("name_tag", new Item(new Item.Properties()));
    public static final Item WHEAT = register("wheat", new Item(new Item.Properties()));
    public static final Item ANVIL = register("anvil", new Item(new Item.Properties()));
    public static final Item POTION = register("potion", new Item(new Item.Properties()));
    public static final Item SPLASH_POTION = register("splash_potion", new Item(new Item.Properties()));
    public static final Item BONE_MEAL = register("bone_meal", new BoneMealItem(new Item.Properties()));

    static {
        // Each tag holds only the items named here, far fewer than the real tag data.
        BuiltInRegistries.ITEM.bindTag(ItemTags.AXES, IRON_AXE);
        BuiltInRegistries.ITEM.bindTag(ItemTags.SWORDS, IRON_SWORD, DIAMOND_SWORD);
        BuiltInRegistries.ITEM.bindTag(ItemTags.SWORD_ENCHANTABLE, IRON_SWORD, DIAMOND_SWORD);
        BuiltInRegistries.ITEM.bindTag(ItemTags.SHARP_WEAPON_ENCHANTABLE, IRON_SWORD, DIAMOND_SWORD, IRON_AXE);
        BuiltInRegistries.ITEM.bindTag(ItemTags.MINING_ENCHANTABLE, IRON_AXE);
        BuiltInRegistries.ITEM.bindTag(ItemTags.DURABILITY_ENCHANTABLE, IRON_SWORD, DIAMOND_SWORD, IRON_AXE, TRIDENT, MACE, BRUSH);
    }

    private Items() {
    }

    private static Item block(Block block) {
        return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, name, item);
    }
}

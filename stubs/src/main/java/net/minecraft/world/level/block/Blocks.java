// Stand-in for Minecraft 1.21.1: the blocks the mod and its jobs use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;

public final class Blocks {
    public static final Block AIR = register("air", new AirBlock());
    public static final Block STONE = register("stone", new Block());
    public static final Block SAND = register("sand", new Block());
    public static final Block GLOWSTONE = register("glowstone", new Block());
    public static final Block STONE_SLAB = register("stone_slab", new SlabBlock());
    public static final Block BOOKSHELF = register("bookshelf", new Block());
    public static final Block CHISELED_BOOKSHELF = register("chiseled_bookshelf", new ChiseledBookShelfBlock());
    public static final Block LECTERN = register("lectern", new LecternBlock());
    /**
     * A plain block here, with no block entity or menu as the game's table has.
     */
    public static final Block ENCHANTING_TABLE = register("enchanting_table", new Block());
    public static final Block WHITE_CARPET = register("white_carpet", new CarpetBlock());
    public static final Block RED_CARPET = register("red_carpet", new CarpetBlock());
    public static final Block MOSS_CARPET = register("moss_carpet", new CarpetBlock());
    public static final Block WHEAT = register("wheat", new CropBlock());
    public static final Block NETHER_WART = register("nether_wart", new NetherWartBlock());
    public static final Block SUSPICIOUS_SAND = register("suspicious_sand", new BrushableBlock());

    static {
        // Only two of the game's sixteen wool carpets exist here, and only they are in the tag.
        BuiltInRegistries.BLOCK.bindTag(BlockTags.WOOL_CARPETS, WHITE_CARPET, RED_CARPET);
        BuiltInRegistries.BLOCK.bindTag(BlockTags.ENCHANTMENT_POWER_PROVIDER, BOOKSHELF);
    }

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, name, block);
    }
}

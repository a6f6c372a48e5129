// Stand-in for Minecraft 1.21.1: the six book slots of a chiseled bookshelf.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ChiseledBookShelfBlock;
import net.minecraft.world.level.block.state.BlockState;

public class ChiseledBookShelfBlockEntity extends BlockEntity {
    private final ItemStack[] items = {ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY};

    public ChiseledBookShelfBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    /** Stores the stack and updates the slot's occupied property, as the block's state shows it. */
    public void setItem(int slot, ItemStack stack) {
        // Takes any stack, whereas the game accepts only bookshelf books.
        items[slot] = stack;
        if (level != null) {
            level.setBlock(worldPosition, getBlockState().setValue(ChiseledBookShelfBlock.SLOT_OCCUPIED_PROPERTIES.get(slot), !stack.isEmpty()), 3);
        }
    }
}

// Stand-in for Minecraft 1.21.1: the book on a lectern.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class LecternBlockEntity extends BlockEntity {
    private ItemStack book = ItemStack.EMPTY;

    public LecternBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public ItemStack getBook() {
        return book;
    }

    public void setBook(ItemStack book) {
        // Only stores it; Minecraft also resets page state and marks it changed.
        this.book = book;
    }
}

/*
 * Computes enchanting table power from the blocks in an 11 by 7 by 11 box around the table and
 * decides which of those blocks emit enchant particles. Blocks with vanilla power count as
 * bookshelf power, and chiseled bookshelves holding at least three books add one each. Other
 * blocks can give bonus power through lecterns holding a book or through EnchantPowerBlockData
 * rules. EnchantBookBiasHelper uses the same offset list, so power and book bias scan the same
 * blocks.
 */
package jf.crimson.coreoverhaul;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChiseledBookShelfBlock;
import net.minecraft.world.level.block.entity.ChiseledBookShelfBlockEntity;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class EnchantPowerHelper {
    private static final int MAX_TOTAL_POWER = 15;
    private static final int MAX_BONUS_POWER = 7;

    private EnchantPowerHelper() {
    }

    /**
     * Bonus power counts only once bookshelf power reaches 8, and it is limited to the room left
     * under 15; the rounded total is capped at 15. Example: bookshelf 10 with bonus 7 leaves room
     * for 5, giving 15, while bookshelf 6 with bonus 7 gives 6.
     */
    public static int getCustomEnchantPower(Level level, BlockPos tablePos) {
        float bookshelfPower = 0.0F;
        float bonusPower = 0.0F;

        for (BlockPos offset : CUSTOM_OFFSETS) {
            BlockPos checkPos = tablePos.offset(offset);
            BlockState state = level.getBlockState(checkPos);

            float vanillaPower = state.getEnchantPowerBonus(level, checkPos);

            // A block with vanilla power never adds bonus power as well.
            if (vanillaPower > 0.0F) {
                bookshelfPower += vanillaPower;
                continue;
            }

            if (state.is(Blocks.CHISELED_BOOKSHELF)) {
                bookshelfPower += getChiseledBookshelfPower(level, checkPos, state);
                continue;
            }

            bonusPower += getBonusPower(level, checkPos, state);
        }

        if (bookshelfPower < 8.0F) {
            bonusPower = 0.0F;
        }

        // When bookshelf power exceeds 15 this is negative, so bonus becomes negative and brings
        // the total to exactly 15, e.g. 20 plus -5.
        float remainingPower = MAX_TOTAL_POWER - bookshelfPower;

        bonusPower = Math.min(bonusPower, remainingPower);

        float totalPower = bookshelfPower + bonusPower;

        return Math.min(
                MAX_TOTAL_POWER,
                Math.round(totalPower)
        );
    }

    public static float getBonusPower(
            Level level,
            BlockPos pos,
            BlockState state
    ) {

        // A lectern without a book falls through to the data rules.
        if (state.is(Blocks.LECTERN) &&
                level.getBlockEntity(pos)
                        instanceof LecternBlockEntity lectern &&
                !lectern.getBook().isEmpty()) {

            return 1.0F;
        }

        return
                EnchantPowerBlockData.getPower(state);
    }

    public static boolean isEnchantParticleSource(
            Level level,
            BlockPos pos,
            BlockState state
    ) {

        if (
                state.getEnchantPowerBonus(level, pos)
                        > 0.0F
        ) {
            return true;
        }

        // Only the block state's occupied-slot flags are counted here, whereas power counts book
        // items through the block entity when one exists.
        if (state.is(Blocks.CHISELED_BOOKSHELF)) {

            int books = 0;

            for (var property :
                    ChiseledBookShelfBlock
                            .SLOT_OCCUPIED_PROPERTIES) {

                if (
                        state.getValue(property)
                ) {
                    books++;
                }
            }

            return books >= 3;
        }

        return
                getBonusPower(
                        level,
                        pos,
                        state
                ) > 0.0F;
    }

    private static float getChiseledBookshelfPower(Level level, BlockPos pos, BlockState state) {
        if (!state.is(Blocks.CHISELED_BOOKSHELF)) {
            return 0.0F;
        }

        int books = 0;

        // Only books and enchanted books count, not other items in the slots. Without a block
        // entity, any occupied-slot flag counts.
        if (level.getBlockEntity(pos) instanceof ChiseledBookShelfBlockEntity shelf) {
            for (int slot = 0; slot < 6; slot++) {
                ItemStack stack = shelf.getItem(slot);

                if (stack.is(Items.BOOK) || stack.is(Items.ENCHANTED_BOOK)) {
                    books++;
                }
            }
        } else {
            for (var property : ChiseledBookShelfBlock.SLOT_OCCUPIED_PROPERTIES) {
                if (state.getValue(property)) {
                    books++;
                }
            }
        }

        return books >= 3 ? 1.0F : 0.0F;
    }

    public static List<BlockPos> getCustomOffsets() {
        return CUSTOM_OFFSETS;
    }

    /**
     * Holds 846 offsets (11 × 7 × 11 minus the table itself), iterated with x outermost, then y,
     * then z, and made immutable by List.copyOf.
     */
    private static final List<BlockPos> CUSTOM_OFFSETS = buildCustomOffsets();

    private static List<BlockPos> buildCustomOffsets() {
        List<BlockPos> offsets = new ArrayList<>();

        int radius = 5;
        int verticalRadius = 3;

        for (int x = -radius; x <= radius; x++) {
            for (int y = -verticalRadius; y <= verticalRadius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    if (x == 0 && y == 0 && z == 0) {
                        continue;
                    }

                    offsets.add(new BlockPos(x, y, z));
                }
            }
        }

        return List.copyOf(offsets);
    }
}

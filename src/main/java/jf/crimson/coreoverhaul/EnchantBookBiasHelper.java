/*
 * Biases enchanting table results toward enchantments stored in books on chiseled bookshelves
 * around the table. The level-aware biasResult gathers candidates from the shelves at
 * EnchantPowerHelper's offsets and rolls each candidate against its chance in scan order. The
 * first candidate that wins its roll and is both new and compatible replaces the first entry of
 * the result. createStableSeed folds the table position, slot, item and a fingerprint of the shelf
 * contents into one seed, so an unchanged setup reproduces the seed and changed shelves alter it.
 */
package jf.crimson.coreoverhaul;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChiseledBookShelfBlockEntity;

public final class EnchantBookBiasHelper {
    /**
     * Each enchanted book shares this 10% among the enchantments that fit the target, so a book
     * with two fitting enchantments gives each one a 0.05 chance.
     */
    private static final float CHANCE_PER_ENCHANTED_BOOK = 0.10F;

    private EnchantBookBiasHelper() {
    }

    /**
     * Always returns original, because the seed-based candidate lookup it calls yields no entries.
     */
    public static List<EnchantmentInstance> biasResult(
            RegistryAccess registryAccess,
            List<EnchantmentInstance> original,
            ItemStack targetStack,
            int enchantmentLevel,
            long seed
    ) {
        if (original.isEmpty()) {
            return original;
        }

        var random = RandomSource.create(seed);
        var nearby = getNearbyBookEnchantments(targetStack, registryAccess, seed);

        if (nearby.isEmpty()) return original;

        for (var bookEnchant : nearby) {
            if (random.nextFloat() > bookEnchant.chance()) {
                continue;
            }

            if (hasSameEnchantment(original, bookEnchant.enchantment())) {
                continue;
            }

            if (!canApplyWithCurrentResult(bookEnchant.enchantment(), original)) {
                continue;
            }

            var result = new ArrayList<>(original);

            result.set(
                    0,
                    new EnchantmentInstance(
                            bookEnchant.enchantment(),
                            Math.min(original.get(0).level, bookEnchant.enchantment().value().getMaxLevel())
                    )
            );

            return result;
        }

        return original;
    }

    /**
     * Returns original unless some candidate wins its roll and passes the duplicate and
     * compatibility checks. The replacement keeps the first entry's level, capped at the new
     * enchantment's max, so level 4 over an enchantment whose max is 3 gives 3. Every entry after
     * the first stays unchanged.
     */
    public static List<EnchantmentInstance> biasResult(
            List<EnchantmentInstance> original,
            RandomSource random,
            ItemStack targetStack,
            Level level,
            BlockPos tablePos
    ) {
        if (original.isEmpty()) {
            return original;
        }

        List<BookBiasEntry> nearby = getNearbyBookEnchantments(level, tablePos, targetStack);

        if (nearby.isEmpty()) {
            return original;
        }

        for (BookBiasEntry bookEnchant : nearby) {
            // One draw is taken for each visited candidate before any other check, so how far the
            // caller's random advances depends on how many candidates are visited.
            if (random.nextFloat() > bookEnchant.chance()) {
                continue;
            }

            if (hasSameEnchantment(original, bookEnchant.enchantment())) {
                continue;
            }

            if (!canApplyWithCurrentResult(bookEnchant.enchantment(), original)) {
                continue;
            }

            // Editing a copy leaves the caller's list as it was.
            List<EnchantmentInstance> result = new ArrayList<>(original);

            result.set(
                    0,
                    new EnchantmentInstance(
                            bookEnchant.enchantment(),
                            Math.min(original.get(0).level, bookEnchant.enchantment().value().getMaxLevel())
                    )
            );

            return result;
        }

        return original;
    }

    /**
     * Candidates come in offset order, then in slot order 0 to 5. An enchantment found in several
     * books gets a separate entry for each book, so it gets more rolls.
     */
    private static List<BookBiasEntry> getNearbyBookEnchantments(
            Level level,
            BlockPos tablePos,
            ItemStack targetStack
    ) {
        List<BookBiasEntry> result = new ArrayList<>();

        for (BlockPos offset : EnchantPowerHelper.getCustomOffsets()) {
            BlockPos pos = tablePos.offset(offset);

            if (!level.getBlockState(pos).is(Blocks.CHISELED_BOOKSHELF)) {
                continue;
            }

            // A chiseled bookshelf state without a matching block entity contributes no
            // candidates.
            if (!(level.getBlockEntity(pos) instanceof ChiseledBookShelfBlockEntity shelf)) {
                continue;
            }

            for (int slot = 0; slot < 6; slot++) {
                ItemStack stack = shelf.getItem(slot);

                if (!stack.is(Items.ENCHANTED_BOOK)) {
                    continue;
                }

                addEnchantmentsFromBook(stack, targetStack, result);
            }
        }

        return result;
    }

    /**
     * Has no level or table position to look at, so the bias is inactive here.
     */
    private static List<BookBiasEntry> getNearbyBookEnchantments(
            ItemStack targetStack,
            RegistryAccess registryAccess,
            long seed
    ) {
        return List.of();
    }

    private static void addEnchantmentsFromBook(
            ItemStack bookStack,
            ItemStack targetStack,
            List<BookBiasEntry> result
    ) {
        // A book without stored enchantments yields an empty set and adds nothing.
        ItemEnchantments enchantments = bookStack.getOrDefault(
                DataComponents.STORED_ENCHANTMENTS,
                ItemEnchantments.EMPTY
        );

        List<Holder<Enchantment>> validEnchantments = new ArrayList<>();

        for (Holder<Enchantment> enchantment : enchantments.keySet()) {
            if (!canEnchantTarget(enchantment, targetStack)) {
                continue;
            }

            validEnchantments.add(enchantment);
        }

        if (validEnchantments.isEmpty()) {
            return;
        }

        // Dividing only by the count of fitting enchantments keeps enchantments the target can't
        // take from diluting the chance.
        float splitChance = CHANCE_PER_ENCHANTED_BOOK / validEnchantments.size();

        for (Holder<Enchantment> enchantment : validEnchantments) {
            result.add(new BookBiasEntry(enchantment, splitChance));
        }
    }

    private static boolean canEnchantTarget(
            Holder<Enchantment> enchantment,
            ItemStack targetStack
    ) {
        // Treasure enchantments never become candidates. A plain book target accepts any other
        // enchantment, while other items must pass canEnchant.
        if (enchantment.is(EnchantmentTags.TREASURE)) {
            return false;
        }

        return targetStack.is(Items.BOOK)
                || enchantment.value().canEnchant(targetStack);
    }

    /**
     * Precondition: current is non-empty, which both biasResult overloads check before calling.
     */
    private static boolean canApplyWithCurrentResult(
            Holder<Enchantment> enchantment,
            List<EnchantmentInstance> current
    ) {
        // The first slot is the one being replaced, so it is not tested.
        for (EnchantmentInstance existing : current.subList(1, current.size())) {
            if (!Enchantment.areCompatible(existing.enchantment, enchantment)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Every input feeds a multiply-by-31 hash in a fixed order. Adding, moving or swapping items
     * on nearby shelves therefore changes the seed, while an unchanged setup reproduces it.
     */
    public static long createStableSeed(
            int enchantmentSeed,
            int enchantSlot,
            ItemStack stack,
            Level level,
            BlockPos tablePos
    ) {
        long seed = enchantmentSeed;

        seed = seed * 31L + enchantSlot;
        seed = seed * 31L + Item.getId(stack.getItem());
        seed = seed * 31L + tablePos.asLong();
        seed = seed * 31L + getNearbyBookFingerprint(level, tablePos);

        return seed;
    }

    /**
     * Hashes each chiseled bookshelf's position and, for every non-empty slot, its index, item id
     * and component patch hash, walking the offsets in their fixed order. Unlike candidate
     * gathering, it counts any item, not only enchanted books. With no shelves present it returns
     * 1.
     */
    private static long getNearbyBookFingerprint(Level level, BlockPos tablePos) {
        long hash = 1L;

        for (BlockPos offset : EnchantPowerHelper.getCustomOffsets()) {
            BlockPos pos = tablePos.offset(offset);

            if (!level.getBlockState(pos).is(Blocks.CHISELED_BOOKSHELF)) {
                continue;
            }

            if (!(level.getBlockEntity(pos) instanceof ChiseledBookShelfBlockEntity shelf)) {
                continue;
            }

            hash = hash * 31L + pos.asLong();

            for (int slot = 0; slot < 6; slot++) {
                ItemStack book = shelf.getItem(slot);

                if (book.isEmpty()) {
                    continue;
                }

                hash = hash * 31L + slot;
                hash = hash * 31L + Item.getId(book.getItem());
                hash = hash * 31L + book.getComponentsPatch().hashCode();
            }
        }

        return hash;
    }

    /**
     * Counts an entry as the same enchantment when the holders are equal or when the entry's
     * holder matches the other holder's registry key.
     */
    private static boolean hasSameEnchantment(
            List<EnchantmentInstance> current,
            Holder<Enchantment> enchantment
    ) {
        for (EnchantmentInstance existing : current) {
            if (existing.enchantment.equals(enchantment)) {
                return true;
            }

            if (existing.enchantment.is(enchantment.unwrapKey().orElse(null))) {
                return true;
            }
        }

        return false;
    }

    private record BookBiasEntry(Holder<Enchantment> enchantment, float chance) {
    }
}

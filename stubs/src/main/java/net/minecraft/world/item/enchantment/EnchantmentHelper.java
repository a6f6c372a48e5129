// Stand-in for Minecraft 1.21.1: enchantment lookups and the enchanting table's rules (own simple rules).
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    private static DataComponentType<ItemEnchantments> componentType(ItemStack stack) {
        return stack.is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS;
    }

    public static ItemEnchantments getEnchantmentsForCrafting(ItemStack stack) {
        return stack.getOrDefault(componentType(stack), ItemEnchantments.EMPTY);
    }

    public static ItemEnchantments updateEnchantments(ItemStack stack, Consumer<ItemEnchantments.Mutable> updater) {
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(getEnchantmentsForCrafting(stack));
        updater.accept(mutable);
        ItemEnchantments result = mutable.toImmutable();
        stack.set(componentType(stack), result.isEmpty() ? null : result);
        return result;
    }

    /** Each enchantment whose level window contains the given level, at its highest such level; books take any. */
    public static List<EnchantmentInstance> getAvailableEnchantmentResults(int level, ItemStack stack, Stream<Holder<Enchantment>> possible) {
        List<EnchantmentInstance> result = new ArrayList<>();
        boolean book = stack.is(Items.BOOK);
        possible.filter(holder -> book || holder.value().isPrimaryItem(stack)).forEach(holder -> {
            Enchantment enchantment = holder.value();
            for (int enchantLevel = enchantment.getMaxLevel(); enchantLevel >= enchantment.getMinLevel(); enchantLevel--) {
                if (level >= enchantment.getMinCost(enchantLevel) && level <= enchantment.getMaxCost(enchantLevel)) {
                    result.add(new EnchantmentInstance(holder, enchantLevel));
                    break;
                }
            }
        });
        return result;
    }

    /** The level a table row offers: row 0 a third of the roll, row 1 two thirds plus one, row 2 the roll but at least twice the power. */
    public static int getEnchantmentCost(RandomSource random, int row, int power, ItemStack stack) {
        if (stack.getItem().getEnchantmentValue() <= 0) {
            return 0;
        }
        power = Math.min(power, 15);
        int roll = random.nextInt(8) + 1 + (power >> 1) + random.nextInt(power + 1);
        if (row == 0) {
            return Math.max(roll / 3, 1);
        }
        return row == 1 ? roll * 2 / 3 + 1 : Math.max(roll, power * 2);
    }

    /** Picks one available enchantment, then more while a roll under the halving level allows, skipping incompatible ones. */
    public static List<EnchantmentInstance> selectEnchantment(RandomSource random, ItemStack stack, int level, Stream<Holder<Enchantment>> possible) {
        List<EnchantmentInstance> available = getAvailableEnchantmentResults(level, stack, possible);
        List<EnchantmentInstance> chosen = new ArrayList<>();
        while (!available.isEmpty()) {
            EnchantmentInstance pick = available.get(random.nextInt(available.size()));
            chosen.add(pick);
            available.removeIf(other -> !Enchantment.areCompatible(other.enchantment, pick.enchantment));
            level /= 2;
            if (random.nextInt(50) > level) {
                break;
            }
        }
        return chosen;
    }
}

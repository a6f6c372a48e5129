// Stand-in for Minecraft 1.21.1: an enchanting table menu; each row's level passes through NeoForge's EnchantmentLevelSetEvent.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.enchanting.EnchantmentLevelSetEvent;

public class EnchantmentMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;
    private final int enchantmentSeed;
    public final int[] costs = new int[3];
    public final List<List<EnchantmentInstance>> options = new ArrayList<>(List.of(List.of(), List.of(), List.of()));

    public EnchantmentMenu(Player player, ContainerLevelAccess access) {
        super(1);
        this.access = access;
        this.enchantmentSeed = player.getEnchantmentSeed();
    }

    public int getEnchantmentSeed() {
        return enchantmentSeed;
    }

    /** Power counts power blocks two blocks out from the table, on its level and the one above. */
    private static int vanillaPower(Level level, BlockPos table) {
        float power = 0;
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (Math.abs(dx) == 2 || Math.abs(dz) == 2) {
                    for (int dy = 0; dy <= 1; dy++) {
                        // Counts every ring block; the real table skips a shelf whose in-between
                        // block does not transmit power.
                        power += level.getBlockState(table.offset(dx, dy, dz)).getEnchantPowerBonus(level, table.offset(dx, dy, dz));
                    }
                }
            }
        }
        return (int) power;
    }

    /** Recomputes the three rows for the item in slot 0. */
    public void slotsChanged() {
        ItemStack stack = getSlot(0).getItem();
        access.execute((level, pos) -> {
            int power = vanillaPower(level, pos);
            RandomSource random = RandomSource.create(enchantmentSeed);
            for (int row = 0; row < 3; row++) {
                // Computes and posts even for an empty or unenchantable stack; the real menu
                // zeroes every row then, without the event.
                int cost = stack.isEmpty() ? 0 : EnchantmentHelper.getEnchantmentCost(random, row, power, stack);
                cost = NeoForge.EVENT_BUS.post(new EnchantmentLevelSetEvent(level, pos, row, power, stack, cost)).getEnchantLevel();
                costs[row] = cost < row + 1 ? 0 : cost;
                options.set(row, costs[row] > 0 ? getEnchantmentList(level.registryAccess(), stack, row, costs[row]) : List.of());
            }
        });
    }

    private List<EnchantmentInstance> getEnchantmentList(RegistryAccess registryAccess, ItemStack stack, int slot, int cost) {
        RandomSource random = RandomSource.create(enchantmentSeed + slot);
        // Draws from all non-treasure enchantments; the real table uses the in_enchanting_table
        // tag.
        List<EnchantmentInstance> list = new ArrayList<>(EnchantmentHelper.selectEnchantment(random, stack, cost,
                registryAccess.lookupOrThrow(Registries.ENCHANTMENT).listElements()
                        .filter(holder -> !holder.is(EnchantmentTags.TREASURE)).map(holder -> (Holder<Enchantment>) holder)));
        if (stack.is(Items.BOOK) && list.size() > 1) {
            list.remove(random.nextInt(list.size()));
        }
        return list;
    }
}

/*
 * Tests the enchanting rework on a table at (0, 64, 0) in each new server world.
 * EnchantPowerHelper turns bookshelves, chiseled shelves and datapack bonus blocks into a power
 * capped at 15, counting positions outside the vanilla ring. An EnchantmentMenu opened with an
 * item shows how that power sets the three row costs and the offered options. Further tests cover
 * the level-set event, the bias from enchanted books in chiseled shelves, and the glyph particles
 * sent when a power block is placed near a table.
 */
package jf.crimson.coreoverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChiseledBookShelfBlockEntity;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.enchanting.EnchantmentLevelSetEvent;

class EnchantingTest {
    private static final BlockPos TABLE = new BlockPos(0, 64, 0);
    private ServerPlayer player;

    @BeforeEach
    void startServer() throws IOException {
        Host.start(false);
        player = Host.player(0);
        // Flag 3 both notifies neighbours and sends the change to clients, as in vanilla.
        Host.level().setBlock(TABLE, Blocks.ENCHANTING_TABLE.defaultBlockState(), 3);
    }

    /** Bookshelves four blocks out, beyond the vanilla ring, along one row. */
    private static void shelves(Level level, int count) {
        for (int i = 0; i < count; i++) {
            // Fills rows of 11 along x from -5 to +5 at z + 4, one row higher for each 11. For
            // example, shelf 14 lands at (-2, 1, 4) from the table. A later call with a larger
            // count rewrites the same first positions, so counts are totals, not additions.
            level.setBlock(TABLE.offset(-5 + i % 11, i / 11, 4), Blocks.BOOKSHELF.defaultBlockState(), 3);
        }
    }

    private static int power() {
        return EnchantPowerHelper.getCustomEnchantPower(Host.level(), TABLE);
    }

    private EnchantmentMenu table(ItemStack stack) {
        EnchantmentMenu menu = new EnchantmentMenu(player, ContainerLevelAccess.create(Host.level(), TABLE));
        menu.getSlot(0).set(stack);
        // slotsChanged must follow the insertion, because that is where the menu computes costs
        // and options for the new item.
        menu.slotsChanged();
        return menu;
    }

    @Test
    void j11PowerFromTheWholeBoxRemapsEachRow() {
        shelves(Host.level(), 15);
        EnchantmentMenu menu = table(new ItemStack(Items.IRON_SWORD));
        // Fifteen shelves give the top row 30 and row 0 a cost between 2 and 10. With the rework
        // off, the same shelves give at most 9.
        assertEquals(30, menu.costs[2]);
        assertTrue(menu.costs[0] >= 2 && menu.costs[0] <= 10, "row 0: " + menu.costs[0]);
        Host.with(Config.CLIENT_ENABLE_ENCHANTMENT_REWORK, false, () -> assertTrue(table(new ItemStack(Items.IRON_SWORD)).costs[2] <= 9));
    }

    @Test
    void enchantPowerCountsShelvesChiseledShelvesAndBonusBlocksOnlyPastEightWithinTheCap() {
        // The crystal entry names a block from another namespace, and the glowstone entry, worth
        // 2, still loads beside it.
        Host.datapack("coreoverhaul/enchant_power_blocks/glow.json", "[{\"block\": \"minecraft:glowstone\", \"power\": 2}, {\"block\": \"othermod:crystal\", \"power\": 4}]");
        Host.level().setBlock(TABLE.offset(0, 2, -5), Blocks.GLOWSTONE.defaultBlockState(), 3);
        BlockPos lecternPos = TABLE.offset(5, -3, 0);
        Host.level().setBlock(lecternPos, Blocks.LECTERN.defaultBlockState(), 3);
        ((LecternBlockEntity) Host.level().getBlockEntity(lecternPos)).setBook(new ItemStack(Items.BOOK));
        shelves(Host.level(), 7);
        // Seven shelves give 7. The lectern and glowstone add nothing yet, and neither does a
        // chiseled shelf with only two books.
        assertEquals(7, power());
        BlockPos chiseled = TABLE.offset(-5, 3, -5);
        Host.level().setBlock(chiseled, Blocks.CHISELED_BOOKSHELF.defaultBlockState(), 3);
        ChiseledBookShelfBlockEntity shelf = (ChiseledBookShelfBlockEntity) Host.level().getBlockEntity(chiseled);
        shelf.setItem(0, new ItemStack(Items.BOOK));
        shelf.setItem(1, new ItemStack(Items.BOOK));
        assertEquals(7, power());
        shelf.setItem(2, new ItemStack(Items.ENCHANTED_BOOK));
        // Eight from shelves unlock the lectern's 1 and the glowstone's 2.
        assertEquals(11, power());
        // Fourteen shelves, the chiseled shelf and 3 in bonuses would make 18, so 15 shows the
        // cap. Twenty shelves also stay at 15.
        shelves(Host.level(), 14);
        assertEquals(15, power());
        shelves(Host.level(), 20);
        assertEquals(15, power());
    }

    @Test
    void levelIsRaisedFromNothingOnlyWhenTheTopLevelYieldsAnEnchantment() {
        shelves(Host.level(), 15);
        // The arguments are level, table, row 2, power 1, item and original level 0. A book is
        // raised to 30, while stone stays at 0.
        assertEquals(30, NeoForge.EVENT_BUS.post(new EnchantmentLevelSetEvent(Host.level(), TABLE, 2, 1, new ItemStack(Items.BOOK), 0)).getEnchantLevel());
        assertEquals(0, NeoForge.EVENT_BUS.post(new EnchantmentLevelSetEvent(Host.level(), TABLE, 2, 1, new ItemStack(Items.STONE), 0)).getEnchantLevel());
        // A setup no stronger than vanilla's keeps the vanilla level.
        assertEquals(7, NeoForge.EVENT_BUS.post(new EnchantmentLevelSetEvent(Host.level(), TABLE, 2, 15, new ItemStack(Items.BOOK), 7)).getEnchantLevel());
    }

    @Test
    void j12BooksInNearbyChiseledShelvesBiasTheOptionsAndTheSameInputsGiveTheSameOptions() {
        shelves(Host.level(), 15);
        Holder<Enchantment> knockback = AnvilAndLootingTest.enchantment(Enchantments.KNOCKBACK);
        // Counts, over 50 seeds, how often Knockback appears in the top row for a diamond sword
        // before any books are placed.
        int plain = countOffering(knockback);
        // Places four chiseled shelves at z - 3 and height + 1, each holding a Knockback II book
        // in all six slots, 24 books in all.
        for (int x = -2; x <= 1; x++) {
            BlockPos pos = TABLE.offset(x, 1, -3);
            Host.level().setBlock(pos, Blocks.CHISELED_BOOKSHELF.defaultBlockState(), 3);
            for (int slot = 0; slot < 6; slot++) {
                ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
                EnchantmentHelper.updateEnchantments(book, enchantments -> enchantments.set(knockback, 2));
                ((ChiseledBookShelfBlockEntity) Host.level().getBlockEntity(pos)).setItem(slot, book);
            }
        }
        int biased = countOffering(knockback);
        assertTrue(biased > plain + 10, plain + " plain, " + biased + " biased");
        // Two menus with the same item and no seed change between them must list the same options.
        List<String> first = table(new ItemStack(Items.DIAMOND_SWORD)).options.toString().lines().toList();
        assertEquals(first, table(new ItemStack(Items.DIAMOND_SWORD)).options.toString().lines().toList());
    }

    private int countOffering(Holder<Enchantment> enchantment) {
        int count = 0;
        for (int seed = 0; seed < 50; seed++) {
            // Performing an enchantment that spends no levels gives the player a new enchantment
            // seed, so each of the 50 passes rolls afresh.
            player.onEnchantmentPerformed(ItemStack.EMPTY, 0);
            count += table(new ItemStack(Items.DIAMOND_SWORD)).options.get(2).stream().anyMatch(option -> option.enchantment.equals(enchantment)) ? 1 : 0;
        }
        return count;
    }

    @Test
    void j13PlacingAPowerBlockNearATableSendsGlyphsAndTheClientDrawsThem() {
        // Placing stone next to the table sends nothing. A bookshelf sends 16 × 8 = 128 enchant
        // particles and the table's use sound.
        Host.level().setBlock(TABLE.offset(3, -1, 0), Blocks.STONE.defaultBlockState(), 3);
        Host.use(player, new ItemStack(Items.STONE), TABLE.offset(3, -1, 0), Direction.UP, 0.5, 1, 0.5);
        assertTrue(Host.level().spawnedParticles.isEmpty());
        Host.use(player, new ItemStack(Items.BOOKSHELF), TABLE.offset(3, 0, 0), Direction.UP, 0.5, 1, 0.5);
        assertEquals(16 * 8, Host.level().spawnedParticles.stream().filter(ParticleTypes.ENCHANT::equals).count());
        assertTrue(Host.level().playedSounds.contains(SoundEvents.ENCHANTMENT_TABLE_USE));

        // The client half needs its own level and player. The finally block clears them because
        // this class has no after-each step.
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.level = new ClientLevel();
        minecraft.player = new LocalPlayer(minecraft.level);
        minecraft.player.setPos(0, 64, 2);
        try {
            minecraft.level.setBlock(TABLE, Blocks.ENCHANTING_TABLE.defaultBlockState(), 3);
            shelves(minecraft.level, 15);
            // 100 client ticks with the player beside a table and 15 shelves must produce enchant
            // particles.
            for (int i = 0; i < 100; i++) {
                minecraft.tick();
            }
            assertTrue(minecraft.level.spawnedParticles.contains(ParticleTypes.ENCHANT));
        } finally {
            minecraft.level = null;
            minecraft.player = null;
        }
    }
}

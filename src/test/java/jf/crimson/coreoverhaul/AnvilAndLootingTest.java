/*
 * Checks the anvil rework and the looting additions on a newly started hosted server. Each test
 * fills the two inputs of one AnvilMenu and reads the output together with the menu's material
 * count and level cost. Datapack entries under coreoverhaul/repair_materials change which material
 * repairs which item and how much of it is used. Config toggles change only inside Host.with,
 * which puts them back afterwards.
 */
package jf.crimson.coreoverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.resources.ResourceKey;

class AnvilAndLootingTest {
    private ServerPlayer player;
    private AnvilMenu anvil;

    /**
     * Host.start stops any earlier server and reloads an empty datapack, so repair entries written
     * by one test never reach the next. The menu is rebuilt for the new player.
     */
    @BeforeEach
    void startServer() throws IOException {
        Host.start(false);
        player = Host.player(0);
        anvil = new AnvilMenu(player);
    }

    static Holder<Enchantment> enchantment(ResourceKey<Enchantment> key) {
        return Host.level().registryAccess().<Enchantment>lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
    }

    /**
     * Every sword built here has Sharpness V, so the costs below involve exactly one enchantment
     * unless a test adds another.
     */
    private static ItemStack damagedSword(int damage) {
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        sword.setDamageValue(damage);
        sword.enchant(enchantment(Enchantments.SHARPNESS), 5);
        return sword;
    }

    /**
     * createResult recomputes slot 2 and the cost fields from slots 0 and 1. The same menu is
     * reused, so repairItemCountCost and getCost describe only the most recent call.
     */
    private ItemStack combine(ItemStack left, ItemStack right) {
        anvil.getSlot(0).set(left);
        anvil.getSlot(1).set(right);
        anvil.createResult();
        return anvil.getSlot(2).getItem();
    }

    @Test
    void j10AnvilRepairCostsFollowMaterialShareAndEnchantments() {
        ItemStack result = combine(damagedSword(100), new ItemStack(Items.IRON_INGOT, 3));
        // One enchantment: two ingots for a full repair, and 1 + ceil(5 / 2) levels.
        assertEquals(0, result.getDamageValue());
        assertEquals(2, anvil.repairItemCountCost);
        assertEquals(4, anvil.getCost());

        // Under a diamond entry with base 3, the same one-enchantment repair uses 4 of the 9
        // diamonds offered.
        Host.datapack("coreoverhaul/repair_materials/sword.json",
                "{\"items\": {\"item\": \"minecraft:iron_sword\"}, \"material\": {\"item\": \"minecraft:diamond\"}, \"base_material_cost\": 3}");
        combine(damagedSword(100), new ItemStack(Items.DIAMOND, 9));
        assertEquals(4, anvil.repairItemCountCost);
    }

    @Test
    void anvilRulesForShortStacksCursesOnlyTakeOneAndReplacedDefaults() {
        // Half the material repairs ceil(100 / 2) and costs 1 + ceil(1.25).
        assertEquals(50, combine(damagedSword(100), new ItemStack(Items.IRON_INGOT, 1)).getDamageValue());
        assertEquals(3, anvil.getCost());

        // Adding Curse of Binding leaves both numbers as for the plain sword, 2 ingots and 4
        // levels, so the curse adds neither material nor levels.
        ItemStack cursed = damagedSword(100);
        cursed.enchant(enchantment(Enchantments.BINDING_CURSE), 1);
        combine(cursed, new ItemStack(Items.IRON_INGOT, 3));
        assertEquals(2, anvil.repairItemCountCost);
        assertEquals(4, anvil.getCost());

        // The three entries are a diamond rule for every sword that replaces the default material,
        // a narrower iron-sword rule that takes a single diamond, and a file with no items that
        // must not stop the other two from loading.
        Host.datapack(
                "coreoverhaul/repair_materials/swords.json",
                "{\"items\": {\"tag\": \"minecraft:swords\"}, \"material\": {\"item\": \"minecraft:diamond\"}, \"base_material_cost\": 5, \"replace_default\": true}",
                "coreoverhaul/repair_materials/iron_sword.json",
                "{\"items\": [{\"item\": \"minecraft:iron_sword\"}], \"material\": {\"item\": \"minecraft:diamond\"}, \"only_take_one\": true}",
                "coreoverhaul/repair_materials/broken.json", "{\"material\": {\"item\": \"minecraft:diamond\"}}");
        // The iron-sword entry beats the tag entry here: one diamond takes damage from 100 to 0.
        assertEquals(0, combine(damagedSword(100), new ItemStack(Items.DIAMOND, 9)).getDamageValue());
        assertEquals(1, anvil.repairItemCountCost);
        ItemStack diamondSword = new ItemStack(Items.DIAMOND_SWORD);
        diamondSword.setDamageValue(100);
        // An unenchanted diamond sword falls only under the tag entry and uses its base of 5.
        combine(diamondSword, new ItemStack(Items.DIAMOND, 9));
        assertEquals(5, anvil.repairItemCountCost);
        // The default iron repair is refused now that an entry replaces it.
        assertTrue(combine(damagedSword(100), new ItemStack(Items.IRON_INGOT, 3)).isEmpty());

        // With the rework off, the same ingot repair is priced at 2 levels instead of 4, while the
        // datapack entries stay loaded.
        Host.with(Config.CLIENT_ENABLE_ANVIL_REWORK, false, () -> {
            combine(damagedSword(100), new ItemStack(Items.IRON_INGOT, 3));
            assertEquals(2, anvil.getCost());
        });
    }

    @Test
    void j14LootingIsPrimaryForAxesTridentAndMaceOnlyWhenOn() {
        Holder<Enchantment> looting = enchantment(Enchantments.LOOTING);
        // Axe, trident and mace become primary items for Looting, while Efficiency on a trident is
        // still refused.
        assertTrue(looting.value().isPrimaryItem(new ItemStack(Items.IRON_AXE)));
        assertTrue(looting.value().isPrimaryItem(new ItemStack(Items.TRIDENT)));
        assertTrue(looting.value().isPrimaryItem(new ItemStack(Items.MACE)));
        assertFalse(enchantment(Enchantments.EFFICIENCY).value().isPrimaryItem(new ItemStack(Items.TRIDENT)));
        // At level 30, an iron axe offered only Looting yields exactly one candidate.
        assertEquals(1, EnchantmentHelper.getAvailableEnchantmentResults(30, new ItemStack(Items.IRON_AXE), Stream.of(looting)).size());

        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        EnchantmentHelper.updateEnchantments(book, enchantments -> enchantments.set(looting, 3));
        // The creative flag stays on for the rest of this test, including the toggled-off block.
        player.getAbilities().instabuild = true;
        assertEquals(3, EnchantmentHelper.getEnchantmentsForCrafting(combine(new ItemStack(Items.IRON_AXE), book)).getLevel(looting));
        Host.with(Config.CLIENT_ENABLE_LOOTING_ADDITIONS, false, () -> {
            // With the additions off, the axe loses primary status and receives no Looting from
            // the book, while the sword still takes Looting III.
            assertFalse(looting.value().isPrimaryItem(new ItemStack(Items.IRON_AXE)));
            assertTrue(looting.value().isPrimaryItem(new ItemStack(Items.IRON_SWORD)));
            assertEquals(0, EnchantmentHelper.getEnchantmentsForCrafting(combine(new ItemStack(Items.IRON_AXE), book)).getLevel(looting));
            assertEquals(3, EnchantmentHelper.getEnchantmentsForCrafting(combine(new ItemStack(Items.IRON_SWORD), book)).getLevel(looting));
        });
    }
}

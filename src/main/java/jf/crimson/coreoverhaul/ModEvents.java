/*
 * Server-side game event handlers that change several vanilla progression rules when their Config
 * switches are on. Monster kills by a player, or by that player's projectile, are recorded in
 * HiddenXpData, and hidden XP is pushed to the client on login, respawn and dimension change.
 * Harvesting a fully grown crop pays an XP orb out of CropXpPoolData, while bonemealing a growing
 * crop drains that pool. Anvil repairs are recomputed from data-driven materials and enchantment
 * counts, and enchanting table levels are rescaled by a custom bookshelf power. On death the
 * player keeps half of their levels instead of dropping orbs.
 */
package jf.crimson.coreoverhaul;

import java.util.Optional;

import jf.crimson.coreoverhaul.data.RepairMaterialReloadListener;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import net.neoforged.neoforge.event.enchanting.EnchantmentLevelSetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.player.BonemealEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * The annotation registers the class on the game event bus, so NeoForge calls each public static
 * SubscribeEvent method without explicit registration.
 */
@EventBusSubscriber(modid = CoreOverhaul.MODID)
public final class ModEvents {
    private ModEvents() {}

    @SubscribeEvent
    public static void onMobKilled(LivingDeathEvent event) {
        LivingEntity killed = event.getEntity();
        // Only the server side records kills, so the client copy of the level is skipped.
        if (killed.level().isClientSide) {
            return;
        }
        if (!Config.isCustomXpSystemEnabled()) {
            return;
        }
        if (!(killed instanceof Mob mob)) {
            return;
        }
        // Only MONSTER-category mobs count, so animals, water creatures and other categories give
        // no hidden XP.
        if (mob.getType().getCategory() != MobCategory.MONSTER) {
            return;
        }
        DamageSource source = event.getSource();
        ServerPlayer player = null;
        // Credit goes to a player who is the causing entity or, for arrows and other projectiles,
        // to the projectile's owner. Kills by other mobs, by the environment or by non-player
        // owners are ignored.
        if (source.getEntity() instanceof ServerPlayer killer) {
            player = killer;
        } else if (source.getDirectEntity() instanceof Projectile projectile
                && projectile.getOwner() instanceof ServerPlayer shooter) {
            player = shooter;
        }
        if (player == null) {
            return;
        }
        HiddenXpData.addKill(player, killed.getType());
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Sends the stored hidden XP to the client so its view matches the server after joining.
        HiddenXpData.syncToClient(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // Re-sent after respawn, as on login.
        HiddenXpData.syncToClient(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Re-sent after each dimension change as well.
        HiddenXpData.syncToClient(event.getEntity());
    }

    /**
     * Runs when a player breaks a block. Only a mature crop yields XP, drawn from the player's
     * crop pool in this level.
     */
    @SubscribeEvent
    public static void onCropHarvested(BlockEvent.BreakEvent event) {
        if (!Config.isFarmingXpEnabled()) {
            return;
        }
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        BlockState state = event.getState();
        if (!isFullyGrownCrop(state)) {
            return;
        }
        ResourceLocation cropId = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (cropId == null) {
            return;
        }
        // The pool decides how much XP this harvest is worth. Zero or less means no orb spawns.
        int xp = CropXpPoolData.consumeCropXp(player, level);
        if (xp <= 0) {
            return;
        }
        BlockPos pos = event.getPos();
        // The orb is centred in the broken block's cell, so pos (10, 64, -3) gives (10.5, 64.5,
        // -2.5).
        level.addFreshEntity(new ExperienceOrb(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, xp));
    }

    /**
     * Mature means max age for CropBlock subclasses and age 3 for nether wart. Any other block is
     * never treated as a grown crop.
     */
    private static boolean isFullyGrownCrop(BlockState state) {
        Block block = state.getBlock();
        if (block instanceof CropBlock crop) {
            return crop.isMaxAge(state);
        }
        if (block instanceof NetherWartBlock) {
            return state.getValue(NetherWartBlock.AGE) >= 3;
        }
        return false;
    }

    /**
     * Bonemeal applied to a crop that is not yet mature drains the player's crop XP pool through
     * CropXpPoolData. Mature crops and other blocks are left alone.
     */
    @SubscribeEvent
    public static void onBonemealUsed(BonemealEvent event) {
        if (!Config.isFarmingXpEnabled()) {
            return;
        }
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        BlockState state = level.getBlockState(event.getPos());
        if (!isCropThatCanStillGrow(state)) {
            return;
        }
        CropXpPoolData.drainForBonemeal(player, level);
    }

    /**
     * The opposite of isFullyGrownCrop for crops and nether wart, but still false for every
     * non-crop block.
     */
    private static boolean isCropThatCanStillGrow(BlockState state) {
        Block block = state.getBlock();
        if (block instanceof CropBlock crop) {
            return !crop.isMaxAge(state);
        }
        if (block instanceof NetherWartBlock) {
            return state.getValue(NetherWartBlock.AGE) < 3;
        }
        return false;
    }

    /**
     * Rebuilds the anvil result when the left item is damaged and the right stack is a repair
     * material: either a data-driven entry or the item's own vanilla material. Anything else is
     * left to vanilla handling.
     */
    @SubscribeEvent
    public static void onAnvilRepair(AnvilUpdateEvent event) {
        if (!Config.isAnvilReworkEnabled()) {
            return;
        }

        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();

        if (left.isEmpty() || right.isEmpty() || !left.isDamaged()) {
            return;
        }

        Optional<RepairMaterialReloadListener.Entry> repairEntry = RepairMaterialReloadListener.find(left, right);
        // Custom entries replace the vanilla repair material for this item, so block the vanilla repair
        if (repairEntry.isEmpty()
                && RepairMaterialReloadListener.replacesDefaultFor(left)
                && left.getItem().isValidRepairItem(left, right)) {
            event.setCanceled(true);
            return;
        }

        // With neither a custom entry nor a vanilla material this is not a repair, so vanilla
        // anvil logic continues.
        if (repairEntry.isEmpty() && !left.getItem().isValidRepairItem(left, right)) {
            return;
        }

        // Curses are skipped in the loop below, so they never raise the material or XP cost.
        ItemEnchantments enchantments = EnchantmentHelper.getEnchantmentsForCrafting(left);

        int enchantCount = 0;
        int totalEnchantLevels = 0;
        for (var entry : enchantments.entrySet()) {
            if (entry.getKey().is(EnchantmentTags.CURSE)) {
                continue;
            }
            enchantCount++;
            totalEnchantLevels += entry.getIntValue();
        }

        // A full repair needs one material per non-curse enchantment on top of a base. The base is
        // the entry's baseMaterialCost, or 1 for vanilla materials, and onlyTakeOne entries need
        // exactly 1. For example, a vanilla repair of an item with 2 enchantments needs 3
        // materials.
        int fullRepairMaterialCost;
        if (repairEntry.isPresent()) {
            RepairMaterialReloadListener.Entry entry = repairEntry.get();
            if (entry.onlyTakeOne()) {
                fullRepairMaterialCost = 1;
            } else if (enchantCount == 0) {
                fullRepairMaterialCost = entry.baseMaterialCost();
            } else {
                fullRepairMaterialCost = entry.baseMaterialCost() + enchantCount;
            }
        } else if (enchantCount == 0) {
            fullRepairMaterialCost = 1;
        } else {
            fullRepairMaterialCost = 1 + enchantCount;
        }

        // A partial stack repairs proportionally, rounding up. With damage 100, full cost 3 and 2
        // materials, ceil(100*2/3) = 67 is repaired, leaving 33 damage, and only 2 items are
        // consumed.
        int usedMaterials = Math.min(right.getCount(), fullRepairMaterialCost);
        int currentDamage = left.getDamageValue();

        int repairAmount = (int) Math.ceil((double) currentDamage * usedMaterials / fullRepairMaterialCost);
        if (repairAmount <= 0) {
            return;
        }

        ItemStack repaired = left.copy();
        repaired.setDamageValue(Math.max(0, currentDamage - repairAmount));

        // The XP cost is half a level per non-curse enchantment level, scaled by the share of
        // materials used, plus 1. Levels 3 and 2 give 2.5, and 2.5 times 2/3 is 1.67, so the cost
        // is 1 + 2 = 3.
        double fullXpCost = totalEnchantLevels * 0.5;
        double scaledXp = fullXpCost * ((double) usedMaterials / fullRepairMaterialCost);
        int xpLevelCost = 1 + (int) Math.ceil(scaledXp);

        event.setOutput(repaired);
        event.setMaterialCost(usedMaterials);
        event.setCost(Math.max(1, xpLevelCost));
    }

    private static boolean isCustomRepairMaterial(ItemStack item, ItemStack material) {
        Optional<RepairMaterialReloadListener.Entry> entry = RepairMaterialReloadListener.find(item, material);
        if (entry.isPresent()) {
            return true;
        }
        if (RepairMaterialReloadListener.replacesDefaultFor(item)) {
            return false;
        }
        return item.getItem().isValidRepairItem(item, material);
    }

    /**
     * When the custom bookshelf power exceeds the vanilla one, each table row's level is moved
     * from the vanilla power's level range into the custom power's range, keeping its relative
     * position.
     */
    @SubscribeEvent
    public static void onEnchantmentLevelSet(EnchantmentLevelSetEvent event) {
        if (!Config.isEnchantmentReworkEnabled()) {
            return;
        }

        // Both powers are clamped to 1..15 so the row formulas below see the same range for each.
        int vanillaPower = Math.max(1, Math.min(15, event.getPower()));
        int customPower = Math.max(1, Math.min(15, EnchantPowerHelper.getCustomEnchantPower(event.getLevel(), event.getPos())));

        // If the custom power is equal or weaker, the level vanilla rolled is kept.
        if (customPower <= vanillaPower) {
            return;
        }

        int originalLevel = event.getEnchantLevel();
        int row = event.getEnchantRow();

        // A row rolled at 0 or less gets the custom maximum for that row, but only if some
        // enchantment is available for the item at that level. Otherwise the row stays as rolled.
        if (originalLevel <= 0) {
            int fallbackLevel = getVanillaLevelMax(row, customPower);
            HolderLookup.RegistryLookup<Enchantment> enchantmentRegistry = event.getLevel().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
            if (!EnchantmentHelper.getAvailableEnchantmentResults(fallbackLevel, event.getItem(), enchantmentRegistry.listElements().map(holder -> (Holder<Enchantment>) holder)).isEmpty()) {
                event.setEnchantLevel(fallbackLevel);
            }
            return;
        }

        int vanillaMin = getVanillaLevelMin(row, vanillaPower);
        int vanillaMax = getVanillaLevelMax(row, vanillaPower);
        int customMin = getVanillaLevelMin(row, customPower);
        int customMax = getVanillaLevelMax(row, customPower);

        // This is the rolled level's position within the vanilla range, from 0 to 1, and a
        // collapsed range counts as the top. In row 1, vanilla power 5 gives the range 3..11 and
        // custom power 15 gives 6..21. A rolled 7 therefore has progress 0.5 and becomes 6 +
        // round(7.5) = 14.
        double progress = vanillaMax <= vanillaMin ? 1.0 : (double) (originalLevel - vanillaMin) / (vanillaMax - vanillaMin);
        progress = Math.max(0.0, Math.min(1.0, progress));

        int adjustedLevel = customMin + (int) Math.round(progress * (customMax - customMin));
        // The result is kept within 1..30, the enchanting table's level bounds.
        event.setEnchantLevel(Math.max(1, Math.min(30, adjustedLevel)));
    }

    /**
     * Lowest level a row can show for a power: base 1 + power/2, the minimum of the vanilla random
     * roll, fed to the row formula.
     */
    private static int getVanillaLevelMin(int row, int power) {
        int base = 1 + (power >> 1);
        return getVanillaRowLevel(row, power, base);
    }

    /**
     * Highest level a row can show: base 8 + power/2 + power, the maximum of the vanilla random
     * roll.
     */
    private static int getVanillaLevelMax(int row, int power) {
        int base = 8 + (power >> 1) + power;
        return getVanillaRowLevel(row, power, base);
    }

    /**
     * Applies the per-row formula to a base. Row 0 takes a third (at least 1), row 1 takes two
     * thirds plus 1, and row 2 takes the base but at least twice the power, all capped at 30. With
     * base 15 and power 5 this gives 5, 11 and 15.
     */
    private static int getVanillaRowLevel(int row, int power, int base) {
        int level;
        if (row == 0) {
            level = Math.max(base / 3, 1);
        } else if (row == 1) {
            level = base * 2 / 3 + 1;
        } else {
            level = Math.max(base, power * 2);
        }
        return Math.min(level, 30);
    }

    /**
     * Registers the data-driven loaders so their data reloads together with the server's other
     * data packs.
     */
    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        event.addListener(new EnchantPowerBlockData());
        event.addListener(new MobHiddenXpData());
    }

    /**
     * Placing a block that adds enchant power (by a vanilla bonus, as a chiseled bookshelf, or
     * through the custom helper) plays a glyph effect for each enchanting table it can serve.
     */
    @SubscribeEvent
    public static void onEnchantPowerBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        if (!Config.isEnchantmentReworkEnabled()) {
            return;
        }
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        BlockState placedState = event.getPlacedBlock();
        if (!(placedState.getEnchantPowerBonus(level, event.getPos()) > 0.0F)
                && !placedState.is(Blocks.CHISELED_BOOKSHELF)
                && !(EnchantPowerHelper.getBonusPower(level, event.getPos(), placedState) > 0.0F)) {
            return;
        }

        BlockPos placedPos = event.getPos();
        // Each custom offset is a power block's position relative to a table, so subtracting it
        // from the placed position finds a candidate table. Every matching table triggers its own
        // burst at the placed block.
        for (BlockPos offset : EnchantPowerHelper.getCustomOffsets()) {
            BlockPos tablePos = placedPos.subtract(offset);
            if (!level.getBlockState(tablePos).is(Blocks.ENCHANTING_TABLE)) {
                continue;
            }
            spawnEnchantGlyphBurst(level, placedPos, placedState);
        }
    }

    /**
     * Emits 16 bursts of 8 enchant particles in random, mostly upward directions from the centre
     * of the block's shape, then plays one quiet table sound.
     */
    private static void spawnEnchantGlyphBurst(ServerLevel level, BlockPos sourcePos, BlockState sourceState) {
        VoxelShape shape = sourceState.getShape(level, sourcePos);
        // An empty shape has no bounds, so a full cube is used to find the centre.
        AABB bounds = shape.isEmpty() ? new AABB(0.0D, 0.0D, 0.0D, 1.0D, 1.0D, 1.0D) : shape.bounds();
        double centerX = sourcePos.getX() + bounds.getCenter().x;
        double centerY = sourcePos.getY() + bounds.getCenter().y;
        double centerZ = sourcePos.getZ() + bounds.getCenter().z;

        for (int i = 0; i < 16; i++) {
            double dx = (level.random.nextDouble() - 0.5D) * 0.4D;
            // dy is drawn from -0.25..0.75 times 0.4, which biases the directions upward.
            double dy = (level.random.nextDouble() - 0.25D) * 0.4D;
            double dz = (level.random.nextDouble() - 0.5D) * 0.4D;
            double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // A near-zero vector cannot be normalized, so that burst is skipped.
            if (length < 0.0001D) {
                continue;
            }
            dx /= length;
            dy /= length;
            dz /= length;
            // The normalized direction times 0.5 is passed as the per-axis spread of the 8
            // particles, with speed 0.1.
            level.sendParticles(ParticleTypes.ENCHANT, centerX, centerY, centerZ, 8, dx * 0.5D, dy * 0.5D, dz * 0.5D, 0.1D);
        }
        // A null player makes every nearby player hear the sound, and the pitch varies between
        // 0.95 and 1.05.
        level.playSound(null, centerX, centerY, centerZ, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS, 0.3F, 0.95F + level.random.nextFloat() * 0.1F);
    }

    /**
     * On death without keepInventory, the new player keeps half the old levels, rounded down, with
     * progress and total experience reset. Level 25 becomes 12.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (!Config.isCustomXpSystemEnabled()) {
            return;
        }
        if (!event.isWasDeath()) {
            return;
        }
        if (!(event.getOriginal() instanceof ServerPlayer oldPlayer)) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer newPlayer)) {
            return;
        }
        if (newPlayer.level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) {
            return;
        }
        int keptLevels = oldPlayer.experienceLevel / 2;
        newPlayer.experienceLevel = keptLevels;
        newPlayer.experienceProgress = 0.0F;
        newPlayer.totalExperience = 0;
    }

    /**
     * Players drop no XP orbs while the custom system is on, which pairs with the halved levels
     * kept in onPlayerClone.
     */
    @SubscribeEvent
    public static void onPlayerXpDrop(LivingExperienceDropEvent event) {
        if (!Config.isCustomXpSystemEnabled()) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer)) {
            return;
        }
        event.setDroppedExperience(0);
    }
}

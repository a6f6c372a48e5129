// Stand-in for Minecraft 1.21.1: a player with experience, abilities and held items.
package net.minecraft.world.entity.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public int experienceLevel;
    public float experienceProgress;
    public int totalExperience;
    private final Abilities abilities = new Abilities();
    private int enchantmentSeed = new java.util.Random().nextInt();
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public int getEnchantmentSeed() {
        return enchantmentSeed;
    }

    /** Spends the levels and draws a new enchanting seed. */
    public void onEnchantmentPerformed(ItemStack stack, int levels) {
        experienceLevel = Math.max(0, experienceLevel - levels);
        enchantmentSeed = new java.util.Random().nextInt();
    }

    public boolean isCreative() {
        return abilities.instabuild;
    }

    /** Whether the player may use the item against the face; adventure-mode placement lists are not kept. */
    public boolean mayUseItemAt(BlockPos pos, Direction facing, ItemStack stack) {
        return abilities.mayBuild;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    /** Adds points to the current level's progress, rolling whole levels over. */
    public void giveExperiencePoints(int amount) {
        int points = Math.round(experienceProgress * getXpNeededForNextLevel()) + amount;
        while (points >= getXpNeededForNextLevel()) {
            points -= getXpNeededForNextLevel();
            experienceLevel++;
        }
        experienceProgress = Math.max(0, points) / (float) getXpNeededForNextLevel();
        totalExperience += amount;
    }

    /** Points the current level needs: grows with the level. */
    public int getXpNeededForNextLevel() {
        // Minecraft uses 7 + 2 × level below level 15 and steeper steps above; at level 0 that is
        // 7, here 10.
        return 10 + experienceLevel * 3;
    }

    @Override
    protected int getBaseExperienceReward() {
        return Math.min(experienceLevel * 7, 100);
    }

    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        level().playedSounds.add(sound);
    }
}

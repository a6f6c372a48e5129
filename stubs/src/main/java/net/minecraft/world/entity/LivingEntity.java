// Stand-in for Minecraft 1.21.1: an entity with health that dies, posting NeoForge's death and experience-drop events.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;

public abstract class LivingEntity extends Entity {
    private float health = 20.0F;
    private boolean dead;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (dead) {
            return false;
        }
        health -= amount;
        if (health <= 0.0F) {
            die(source);
        }
        return true;
    }

    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            health = 1.0F;
            return;
        }
        dead = true;
        Player attacker = source.getEntity() instanceof Player player ? player : null;
        LivingExperienceDropEvent drop = NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(this, attacker, getBaseExperienceReward()));
        if (!drop.isCanceled() && drop.getDroppedExperience() > 0) {
            // Spawns a single orb, while Minecraft's ExperienceOrb.award splits the amount into
            // several orbs.
            level().addFreshEntity(new ExperienceOrb(level(), getX(), getY(), getZ(), drop.getDroppedExperience()));
        }
        // Removed at once here, while Minecraft removes a dead mob after its twenty-tick death
        // animation.
        if (!(this instanceof Player)) {
            discard();
        }
    }

    protected int getBaseExperienceReward() {
        return 5;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}

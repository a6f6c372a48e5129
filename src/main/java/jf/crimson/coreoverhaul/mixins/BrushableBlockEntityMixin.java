/*
 * Hooks the return of a brush stroke and, on the server, drops a fixed-value XP orb at the block
 * when the stroke reports success and archaeology XP is enabled by config. The checks run in
 * order: the returned flag, the config switch, the player type, then the level.
 */
package jf.crimson.coreoverhaul.mixins;

import jf.crimson.coreoverhaul.Config;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BrushableBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Spawns an XP orb at the block when a server player's brushing succeeds.
 */
@Mixin(BrushableBlockEntity.class)
public abstract class BrushableBlockEntityMixin {

    /**
     * XP points carried by the orb, with one orb spawned per successful brush.
     */
    private static final int ARCHAEOLOGY_XP = 10;

    @Inject(method = "brush", at = @At("RETURN"))
    private void coreoverhaul$awardArchaeologyXp(long gameTime,
                                                 Player player,
                                                 Direction direction,
                                                 CallbackInfoReturnable<Boolean> cir) {
        Boolean brushed = cir.getReturnValue();

        // The Boolean is unboxed here; only a true return earns XP, not every brush call.
        if (!brushed) {
            return;
        }

        if (!Config.isArchaeologyXpEnabled()) {
            return;
        }

        // Client-side players are rejected so the orb is spawned only by the server.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        BrushableBlockEntity brushable = (BrushableBlockEntity) (Object) this;

        if (brushable.getLevel() == null) {
            return;
        }

        // Spawn as a normal XP orb at the block centre.
        brushable.getLevel().addFreshEntity(
                new ExperienceOrb(
                        brushable.getLevel(),
                        brushable.getBlockPos().getX() + 0.5D,
                        brushable.getBlockPos().getY() + 0.5D,
                        brushable.getBlockPos().getZ() + 0.5D,
                        ARCHAEOLOGY_XP
                )
        );
    }
}

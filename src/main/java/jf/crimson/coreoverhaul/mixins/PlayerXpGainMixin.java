package jf.crimson.coreoverhaul.mixins;

import jf.crimson.coreoverhaul.Config;
import jf.crimson.coreoverhaul.HiddenXpData;
import jf.crimson.coreoverhaul.XpAbuseGuard;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Scales vanilla XP gain.
 *
 * The vanilla XP amount is passed through the hidden per-player XP data unless the abuse guard
 * says the multiplier should be bypassed.
 */
@Mixin(Player.class)
public abstract class PlayerXpGainMixin {

    @ModifyVariable(
            method = "giveExperiencePoints",
            at = @At("HEAD"),
            argsOnly = true
    )
    private int coreoverhaul$modifyXpGain(int amount) {
        // When off, the amount reaches vanilla unchanged.
        if (!Config.isCustomXpSystemEnabled()) {
            return amount;
        }

        Player player = (Player) (Object) this;

        // Bypassed gains keep the raw amount and are not passed to the hidden XP data.
        if (XpAbuseGuard.shouldBypassMultiplier(player, amount)) {
            return amount;
        }

        // The returned value replaces the amount argument before vanilla adds it.
        return HiddenXpData.modifyXp(player, amount);
    }
}

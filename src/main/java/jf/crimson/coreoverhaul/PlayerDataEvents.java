/*
 * Carries the hidden XP compound in a player's persistent data across the Clone event while the
 * custom XP system is on, and re-sends hidden XP to the client on login, respawn and dimension
 * change.
 */
package jf.crimson.coreoverhaul;

import net.minecraft.nbt.CompoundTag;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = CoreOverhaul.MODID)
public final class PlayerDataEvents {
    /**
     * Key of the hidden XP compound inside the player's persistent data.
     */
    private static final String ROOT = "coreoverhaulHiddenXp";

    private PlayerDataEvents() {}

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (!Config.isCustomXpSystemEnabled()) {
            return;
        }
        // Runs for every clone, not only deaths. Nothing is copied when the old player has no
        // hidden XP compound.
        CompoundTag oldData = event.getOriginal().getPersistentData();
        if (!oldData.contains(ROOT)) {
            return;
        }
        // copy() gives the new player its own compound, separate from the old entity's, and the
        // client is synced right after.
        CompoundTag copied = oldData.getCompound(ROOT).copy();
        event.getEntity().getPersistentData().put(ROOT, copied);
        HiddenXpData.syncToClient(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        HiddenXpData.syncToClient(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        HiddenXpData.syncToClient(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        HiddenXpData.syncToClient(event.getEntity());
    }
}

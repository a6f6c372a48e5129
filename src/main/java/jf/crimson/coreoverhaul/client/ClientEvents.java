/*
 * Opens the mod's config screen once per client session. This happens at the end of the first
 * client tick while the title screen is showing, and only if the launch-popup setting is on.
 */
package jf.crimson.coreoverhaul.client;

import jf.crimson.coreoverhaul.Config;
import jf.crimson.coreoverhaul.CoreOverhaul;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = CoreOverhaul.MODID, value = Dist.CLIENT)
public final class ClientEvents {
	/**
	 * Once the title screen has been seen, this is set whether or not the popup opened, so later
	 * ticks return at once; nothing resets it.
	 */
	private static boolean shownConfigPopup = false;

	private ClientEvents() {
	}

	@SubscribeEvent
	public static void onClientTick(ClientTickEvent.Post event) {
		if (shownConfigPopup) {
			return;
		}

		Minecraft minecraft = Minecraft.getInstance();
		if (!(minecraft.screen instanceof TitleScreen)) {
			return;
		}

		// With the setting off, the flag is still set so this check is not repeated every tick.
		if (!Config.showConfigPopupOnLaunch) {
			shownConfigPopup = true;
			return;
		}

		shownConfigPopup = true;
		// The title screen is passed as the parent, so the config screen's Done button returns to
		// it.
		minecraft.setScreen(new CoreOverhaulConfigScreen(minecraft.screen));
	}
}

/*
 * Draws the hidden XP multiplier as outlined text, centred 48 pixels above the bottom of the
 * screen, after the rest of the HUD. It shows only while the custom XP system and its overlay are
 * both enabled, the GUI is visible, and the player is neither in creative, spectating nor riding.
 * The value comes from ClientHiddenXpData, whose change timestamp drives a short pop animation.
 */
package jf.crimson.coreoverhaul.client;

import jf.crimson.coreoverhaul.Config;
import jf.crimson.coreoverhaul.CoreOverhaul;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = CoreOverhaul.MODID, value = Dist.CLIENT)
public final class HiddenXpOverlay {
	private HiddenXpOverlay() {
	}

	@SubscribeEvent
	public static void onRenderOverlay(RenderGuiEvent.Post event) {
		Minecraft minecraft = Minecraft.getInstance();

		if (minecraft.options.hideGui) {
			return;
		}

		LocalPlayer player = minecraft.player;
		if (player == null) {
			return;
		}

		if (!Config.isCustomXpSystemEnabled()) {
			return;
		}

		if (!Config.isMultiplierOverlayEnabled()) {
			return;
		}

		if (player.isCreative() || player.isSpectator()) {
			return;
		}

		if (player.isPassenger()) {
			return;
		}

		double multiplier = ClientHiddenXpData.multiplier;

		GuiGraphics guiGraphics = event.getGuiGraphics();
		// Rounds to one decimal place, so a multiplier of 1.5 reads x1.5 and 2.04 reads x2.0.
		String text = "x" + String.format("%.1f", multiplier);

		// Until a change is recorded, multiplierChangedAt is 0, so elapsed is huge and no
		// animation plays; a negative elapsed time is also ignored.
		long elapsed = System.currentTimeMillis() - ClientHiddenXpData.multiplierChangedAt;
		float scale = 1.0F;
		int color = 0x80FF20;

		// Pop and flash briefly after the multiplier changes
		if (elapsed >= 0L && elapsed < 500L) {
			float progress = elapsed / 500.0F;
			// Scale falls linearly from 1.45 to 1.0 over 500 ms, reaching 1.225 at 250 ms; the
			// text stays white for the first 140 ms.
			scale = 1.0F + (0.45F * (1.0F - progress));

			if (elapsed < 140L) {
				color = 0xFFFFFF;
			}
		}

		int screenWidth = minecraft.getWindow().getGuiScaledWidth();
		int screenHeight = minecraft.getWindow().getGuiScaledHeight();

		int x = screenWidth / 2;
		int y = screenHeight - 48;
		int textWidth = minecraft.font.width(text);
		// The text is drawn at minus half its width after translating to the centre point, so it
		// stays centred while the scale grows around that point.
		int drawX = -textWidth / 2;

		guiGraphics.pose().pushPose();
		guiGraphics.pose().translate(x, y, 0.0F);
		guiGraphics.pose().scale(scale, scale, 1.0F);

		// Black outline behind the text
		guiGraphics.drawString(minecraft.font, text, drawX + 1, 0, 0x000000, false);
		guiGraphics.drawString(minecraft.font, text, drawX - 1, 0, 0x000000, false);
		guiGraphics.drawString(minecraft.font, text, drawX, 1, 0x000000, false);
		guiGraphics.drawString(minecraft.font, text, drawX, -1, 0x000000, false);
		guiGraphics.drawString(minecraft.font, text, drawX, 0, color, false);

		guiGraphics.pose().popPose();
	}
}

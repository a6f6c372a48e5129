/*
 * Builds a settings screen with one icon button per client feature toggle, plus a Done button and
 * a launch-popup checkbox. Pressing a toggle flips its boolean config value, saves the client
 * config and calls Config.refreshClientValues. Done does the same save and refresh, then returns
 * to the screen that opened this one.
 */
package jf.crimson.coreoverhaul.client;

import jf.crimson.coreoverhaul.Config;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.ModConfigSpec;

public class CoreOverhaulConfigScreen extends Screen {
	private final Screen parent;

	public CoreOverhaulConfigScreen(Screen parent) {
		super(Component.literal("Core Overhaul Config"));
		this.parent = parent;
	}

	@Override
	protected void init() {
		int centerX = this.width / 2;
		// Rows are placed relative to the vertical centre: the first row is 45 above it and the
		// second 30 lower. The Done button is 35 below the second row, the checkbox 70 below it,
		// and the title 82 above the centre.
		int firstRowY = this.height / 2 - 45;
		int secondRowY = firstRowY + 30;
		int spacing = 28;
		// Eight slots at a 28-pixel pitch span 224 pixels, so the row starts 112 left of centre,
		// then shifts 4 right. For a width of 400, startX is 200 - 112 + 4 = 92, and the last
		// button ends at 92 + 7 × 28 + 24 = 312.
		int startX = centerX - ((spacing * 8) / 2) + 4;

		addIconToggle(startX, firstRowY, Items.EXPERIENCE_BOTTLE.getDefaultInstance(),
				"Custom XP System",
				"Adds a hidden hostile-mob XP multiplier system and linear XP per level requirements.",
				Config.CLIENT_ENABLE_CUSTOM_XP_SYSTEM);

		addIconToggle(startX + spacing, firstRowY, Items.NAME_TAG.getDefaultInstance(),
				"XP Multiplier Overlay",
				"Adds a visual overlay for the hostile-mob XP multiplier.",
				Config.CLIENT_ENABLE_XP_MULTIPLIER_OVERLAY);

		addIconToggle(startX + (spacing * 2), firstRowY, Items.WHEAT.getDefaultInstance(),
				"Farming XP",
				"Adds limited XP to farming.",
				Config.CLIENT_ENABLE_FARMING_XP);

		addIconToggle(startX + (spacing * 3), firstRowY, Items.BRUSH.getDefaultInstance(),
				"Archaeology XP",
				"Adds XP when excavating suspicious sand or suspicious gravel.",
				Config.CLIENT_ENABLE_ARCHAEOLOGY_XP);

		addIconToggle(startX + (spacing * 4), firstRowY, Items.ANVIL.getDefaultInstance(),
				"Anvil Rework",
				"Removes exponential anvil costs and reworks material and XP costs.",
				Config.CLIENT_ENABLE_ANVIL_REWORK);

		addIconToggle(startX + (spacing * 5), firstRowY, Items.ENCHANTING_TABLE.getDefaultInstance(),
				"Enchanting Rework",
				"Increases the range for enchantment power tiles, makes them data driven, and allows enchanted books in chiseled bookshelves to influence enchantments.",
				Config.CLIENT_ENABLE_ENCHANTMENT_REWORK);

		addIconToggle(startX + (spacing * 6), firstRowY, Items.RED_CARPET.getDefaultInstance(),
				"Sub-Block Carpets",
				"Allows carpets to be placed inside of occupied block spaces.",
				Config.CLIENT_ENABLE_CARPET_PLACEMENT);

		addIconToggle(startX + (spacing * 7), firstRowY, Items.ITEM_FRAME.getDefaultInstance(),
				"Item Frame Improvements",
				"Item frames can be placed more freely and can also be made invisible.",
				Config.CLIENT_ENABLE_INSET_ITEM_FRAMES);

		// The ninth toggle sits alone on the second row; centerX - 12 centres its 24-pixel width.
		addIconToggle(centerX - 12, secondRowY, Items.TRIDENT.getDefaultInstance(),
				"Expanded Looting",
				"Allows Looting to be applied to additional weapons.",
				Config.CLIENT_ENABLE_LOOTING_ADDITIONS);

		this.addRenderableWidget(Button.builder(Component.literal("Done"), button -> {
			// Saves and refreshes the same way the toggles do, then reopens the parent, which is
			// the title screen when ClientEvents opened this screen.
			Config.CLIENT_SPEC.save();
			Config.refreshClientValues();
			Minecraft.getInstance().setScreen(this.parent);
		}).bounds(centerX - 50, secondRowY + 35, 100, 20).build());

		// The initial tick state comes from the stored config value.
		Checkbox showConfigCheckbox = Checkbox.builder(
						Component.literal("Show config on launch"),
						this.font)
				.pos(centerX - 75, secondRowY + 70)
				.maxWidth(150)
				.selected(Config.SHOW_CONFIG_POPUP_ON_LAUNCH.get())
				.onValueChange((checkbox, selected) -> {
					// Unchecking stops ClientEvents from opening this screen on later launches;
					// the current session has already shown it.
					Config.SHOW_CONFIG_POPUP_ON_LAUNCH.set(selected);
					Config.CLIENT_SPEC.save();
					Config.refreshClientValues();
				})
				.build();

		this.addRenderableWidget(showConfigCheckbox);
	}

	private void addIconToggle(
			int x,
			int y,
			ItemStack icon,
			String label,
			String description,
			ModConfigSpec.BooleanValue value
	) {
		// Buttons are 24 pixels square, so the 28-pixel spacing in init leaves a 4-pixel gap
		// between them.
		this.addRenderableWidget(
				new IconToggleButton(x, y, 24, 24, icon, label, description, value)
		);
	}

	@Override
	public void render(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
		super.render(gui, mouseX, mouseY, partialTick);

		// Drawn after super.render so the title sits on top of what the screen has already drawn.
		gui.drawCenteredString(this.font, this.title, this.width / 2, this.height / 2 - 82, 0xFFFFFF);
	}

	/**
	 * A text-less button that shows an item icon and toggles one boolean config value. Its tooltip
	 * names the option and shows its ON or OFF state.
	 */
	private static class IconToggleButton extends Button {
		private final ItemStack icon;
		private final ModConfigSpec.BooleanValue value;
		private final String label;
		private final String description;

		protected IconToggleButton(
				int x,
				int y,
				int width,
				int height,
				ItemStack icon,
				String label,
				String description,
				ModConfigSpec.BooleanValue value
		) {
			// The press handler is empty because onPress is overridden and does the toggling
			// itself.
			super(x, y, width, height, Component.empty(), button -> {
			}, DEFAULT_NARRATION);

			this.icon = icon;
			this.label = label;
			this.description = description;
			this.value = value;

			updateTooltip();
		}

		@Override
		public void onPress() {
			this.value.set(!this.value.get());
			Config.CLIENT_SPEC.save();
			Config.refreshClientValues();
			// The tooltip text is fixed when it is created, so it has to be rebuilt after each
			// toggle to show the new state.
			updateTooltip();
		}

		private void updateTooltip() {
			this.setTooltip(Tooltip.create(
					Component.literal(this.label + ": " + (this.value.get() ? "ON" : "OFF") + "\n" + this.description)
			));
		}

		@Override
		protected void renderWidget(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
			super.renderWidget(gui, mouseX, mouseY, partialTick);

			// Drawing the item 4 pixels in from the corner centres a 16-pixel item in the 24-pixel
			// button.
			gui.renderItem(this.icon, this.getX() + 4, this.getY() + 4);

			// Dim the icon while the option is disabled
			if (!this.value.get()) {
				// The 0x88 alpha gives a translucent black layer, inset 2 pixels from each edge of
				// the button.
				gui.fill(
						this.getX() + 2,
						this.getY() + 2,
						this.getX() + this.width - 2,
						this.getY() + this.height - 2,
						0x88000000
				);
			}
		}
	}
}

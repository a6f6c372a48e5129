// Stand-in for Minecraft 1.21.1: GUI drawing; keeps the strings, fills and items it was asked to draw.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    public final List<Text> strings = new ArrayList<>();
    public final List<Integer> fills = new ArrayList<>();
    public final List<ItemStack> items = new ArrayList<>();

    public PoseStack pose() {
        return pose;
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        strings.add(new Text(text, x, y, color, pose.last().pose().m00()));
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text.getString(), x - font.width(text.getString()) / 2, y, color, true);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        items.add(stack);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        // Only the colour is kept here; Minecraft fills the given rectangle.
        fills.add(color);
    }

    /** A drawn string with its colour and the horizontal scale it was drawn at. */
    public record Text(String text, int x, int y, int color, float scale) {
    }
}

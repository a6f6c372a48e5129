// Stand-in for Minecraft 1.21.1: a font of fixed-width glyphs.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        // Six per character here; Minecraft sums each glyph's own width.
        return text.length() * 6;
    }
}

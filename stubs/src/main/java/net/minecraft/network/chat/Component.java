// Stand-in for Minecraft 1.21.1: a chat text.
package net.minecraft.network.chat;

import net.minecraft.network.chat.contents.TranslatableContents;

public class Component {
    private final ComponentContents contents;

    private Component(ComponentContents contents) {
        this.contents = contents;
    }

    public static Component literal(String text) {
        return new Component(() -> text);
    }

    public static Component empty() {
        return literal("");
    }

    public static Component translatable(String key) {
        return new Component(new TranslatableContents(key));
    }

    public ComponentContents getContents() {
        return contents;
    }

    /**
     * A translatable text yields its raw key here; Minecraft yields the looked-up translation.
     */
    public String getString() {
        return contents.text();
    }

    @Override
    public String toString() {
        return getString();
    }
}

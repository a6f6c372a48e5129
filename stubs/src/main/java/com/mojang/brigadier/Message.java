// Stand-in for Mojang Brigadier (Minecraft 1.21.1 host): message text interface.
package com.mojang.brigadier;

public interface Message {
    String getString();
}

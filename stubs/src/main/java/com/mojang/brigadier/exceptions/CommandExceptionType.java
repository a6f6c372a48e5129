// Stand-in for Mojang Brigadier (Minecraft 1.21.1 host): marker for command error kinds.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}

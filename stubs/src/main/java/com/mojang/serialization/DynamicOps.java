// Stand-in for Mojang DataFixerUpper (Minecraft 1.21.1 host): a data format a codec reads.
package com.mojang.serialization;

public interface DynamicOps<T> {
}

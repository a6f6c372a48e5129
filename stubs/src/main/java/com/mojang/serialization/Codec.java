// Stand-in for Mojang DataFixerUpper (Minecraft 1.21.1 host): decodes a value from data.
package com.mojang.serialization;

public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);
}

// Stand-in for Minecraft 1.21.1: the components of a stack that differ from its item's defaults.
package net.minecraft.core.component;

import java.util.Map;

public record DataComponentPatch(Map<DataComponentType<?>, Object> changes) {
}

// Stand-in for Minecraft 1.21.1: JSON field helpers.
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public final class GsonHelper {
    private GsonHelper() {
    }

    public static JsonObject convertToJsonObject(JsonElement element, String name) {
        if (element == null || !element.isJsonObject()) {
            throw new JsonSyntaxException("Expected " + name + " to be a JsonObject");
        }
        return element.getAsJsonObject();
    }

    public static boolean getAsBoolean(JsonObject json, String key, boolean fallback) {
        // No type check here; Minecraft throws JsonSyntaxException naming the key for
        // non-primitives.
        return json.has(key) ? json.get(key).getAsBoolean() : fallback;
    }

    public static int getAsInt(JsonObject json, String key, int fallback) {
        return json.has(key) ? json.get(key).getAsInt() : fallback;
    }
}

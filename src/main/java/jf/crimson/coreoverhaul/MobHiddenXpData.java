/*
 * Loads per-mob rules from JSON files in data packs' hidden_xp_mobs folder into a static map that
 * getRule reads. Each rule holds a kill limit and an XP amount per kill, and each reload replaces
 * the whole map.
 */
package jf.crimson.coreoverhaul;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

public class MobHiddenXpData extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new Gson();
    private static final Map<ResourceLocation, Rule> RULES = new HashMap<>();

    public record Rule(int maxKills, int xpPerKill) {}

    public MobHiddenXpData() {
        super(GSON, "hidden_xp_mobs");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler) {
        // Clearing first means rules from files removed since the last reload do not linger.
        RULES.clear();
        for (var entry : objects.entrySet()) {
            JsonObject json = entry.getValue().getAsJsonObject();
            // An optional "mob" field names the mob; without it, the file's own id is the key. If
            // two files name the same mob, only the one applied last remains.
            ResourceLocation mobId = json.has("mob")
                    ? ResourceLocation.parse(json.get("mob").getAsString())
                    : entry.getKey();
            // Missing fields default to 10 kills and 1 XP per kill.
            int maxKills = json.has("max_kills") ? json.get("max_kills").getAsInt() : 10;
            int xpPerKill = json.has("xp_per_kill") ? json.get("xp_per_kill").getAsInt() : 1;
            RULES.put(mobId, new Rule(maxKills, xpPerKill));
        }
        CoreOverhaul.LOGGER.info("Loaded {} hidden XP mob rules", RULES.size());
    }

    public static Rule getRule(ResourceLocation mobId) {
        // Returns null for a mob that has no rule.
        return RULES.get(mobId);
    }
}

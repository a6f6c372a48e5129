/*
 * Loads data-driven rules that give blocks enchanting power from JSON files in the
 * enchant_power_blocks resource directory. On each reload, apply empties the shared static rule
 * list and refills it from every file; a file holds one rule object or an array of them. getPower
 * returns the highest power among the rules that match a block state. EnchantPowerHelper uses that
 * value as bonus power.
 */
package jf.crimson.coreoverhaul;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class EnchantPowerBlockData
        extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new Gson();

    /**
     * A rule matches only when every criterion it sets holds: block identity, tag membership and
     * each listed property value. A rule that sets none of these matches every state.
     */
    private record Rule(
            Block block,
            TagKey<Block> tag,
            Map<String, String> properties,
            float power
    ) {

        boolean matches(BlockState state) {
            if (block != null &&
                    state.getBlock() != block) {
                return false;
            }

            if (tag != null &&
                    !state.is(tag)) {
                return false;
            }

            // Values are compared as strings, so a JSON "true" matches a boolean property that is
            // true. A listed property that the state lacks fails the match.
            for (var entry : properties.entrySet()) {
                Property<?> property = getProperty(
                        state,
                        entry.getKey()
                );

                if (property == null) {
                    return false;
                }

                Comparable<?> value =
                        state.getValue(property);

                if (!value.toString()
                        .equals(entry.getValue())) {
                    return false;
                }
            }

            return true;
        }

        private static Property<?> getProperty(
                BlockState state,
                String name
        ) {
            for (Property<?> property :
                    state.getProperties()) {

                if (property.getName().equals(name)) {
                    return property;
                }
            }

            return null;
        }
    }

    /**
     * Static and shared by every instance; getPower reads whatever the latest apply left here, and
     * the list is empty until the first reload.
     */
    private static final List<Rule> RULES =
            new ArrayList<>();

    public EnchantPowerBlockData() {
        super(GSON, "enchant_power_blocks");
    }

    @Override
    protected void apply(
            Map<ResourceLocation, JsonElement> objects,
            ResourceManager resourceManager,
            ProfilerFiller profiler
    ) {
        // Clearing first stops rules from an earlier reload, including those from removed files,
        // from surviving.
        RULES.clear();

        for (var entry : objects.entrySet()) {

            JsonElement element = entry.getValue();

            if (element.isJsonArray()) {

                for (JsonElement child :
                        element.getAsJsonArray()) {

                    loadRule(
                            child.getAsJsonObject()
                    );
                }

            } else {
                loadRule(
                        element.getAsJsonObject()
                );
            }
        }

        CoreOverhaul.LOGGER.info(
                "Loaded {} enchant power block rules",
                RULES.size()
        );
    }

    /**
     * power is required, while block, tag and properties are optional. A rule that sets both block
     * and tag needs both to match.
     */
    private static void loadRule(JsonObject json) {

        float power =
                json.get("power").getAsFloat();

        Block block = null;
        TagKey<Block> tag = null;

        if (json.has("block")) {

            ResourceLocation blockId =
                    ResourceLocation.parse(
                            json.get("block")
                                    .getAsString()
                    );

            // A block that is not registered, such as one from an absent mod, drops the rule
            // instead of falling back to air.
            if (!BuiltInRegistries.BLOCK.containsKey(blockId)) {
                return;
            }

            block = BuiltInRegistries.BLOCK
                    .get(blockId);
        }

        if (json.has("tag")) {

            ResourceLocation tagId =
                    ResourceLocation.parse(
                            json.get("tag")
                                    .getAsString()
                    );

            // Unlike block ids, tag ids are not checked against any registry here.
            tag = TagKey.create(
                    Registries.BLOCK,
                    tagId
            );
        }

        Map<String, String> properties =
                new HashMap<>();

        if (json.has("properties")) {

            JsonObject props =
                    json.getAsJsonObject(
                            "properties"
                    );

            for (String key : props.keySet()) {

                properties.put(
                        key,
                        props.get(key)
                                .getAsString()
                );
            }
        }

        RULES.add(
                new Rule(
                        block,
                        tag,
                        properties,
                        power
                )
        );
    }

    /**
     * Takes the maximum rather than the sum, so a state matching rules of 1.0 and 2.5 gets 2.5. A
     * state with no matching rule gets 0.
     */
    public static float getPower(
            BlockState state
    ) {
        float best = 0.0F;

        for (Rule rule : RULES) {

            if (rule.matches(state)) {

                best = Math.max(
                        best,
                        rule.power()
                );
            }
        }

        return best;
    }
}

/*
 * Reads JSON files from the "repair_materials" data folder on each resource reload into one static
 * list of entries. Each entry pairs an ingredient of repairable items with an ingredient of repair
 * material, plus options. find and replacesDefaultFor only read that list, so they see whatever
 * the last reload loaded, and nothing before the first reload. A file that fails to parse is
 * logged and left out, and the rest still load.
 */
package jf.crimson.coreoverhaul.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import jf.crimson.coreoverhaul.CoreOverhaul;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class RepairMaterialReloadListener extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new Gson();

    public RepairMaterialReloadListener() {
        super(GSON, "repair_materials");
    }

    /**
     * Static and shared by every instance; a reload replaces its contents wholesale, keeping the
     * order in which the reload map yields the files.
     */
    private static final List<Entry> ENTRIES = new ArrayList<>();

    public record Entry(
            ResourceLocation id, 
            Ingredient items, 
            Ingredient material, 
            boolean onlyTakeOne,
            boolean replaceDefault,
            int baseMaterialCost
    ) {
        /**
         * Compares the item type only, using isSameItem, against each stack the items ingredient
         * expands to; it returns true on the first hit.
         */
        public boolean isExactItemMatch(ItemStack repairedItem) {
            for (ItemStack stack : items.getItems()) {
                if (ItemStack.isSameItem(repairedItem, stack)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> object, ResourceManager resourceManager, ProfilerFiller profiler) {
        // Cleared first so entries from files removed since the last reload do not linger.
        ENTRIES.clear();

        for (Map.Entry<ResourceLocation, JsonElement> mapEntry : object.entrySet()) {
            ResourceLocation id = mapEntry.getKey();

            try {
                // A non-object value throws here and lands in the catch below, skipping only this
                // file.
                JsonObject json = GsonHelper.convertToJsonObject(mapEntry.getValue(), "repair material entry");

                // Parse errors from the codec are rethrown as JsonParseException, which the catch
                // below also handles.
                Ingredient items = Ingredient.CODEC.parse(JsonOps.INSTANCE, json.get("items"))
                        .getOrThrow(JsonParseException::new);

                Ingredient material = Ingredient.CODEC.parse(JsonOps.INSTANCE, json.get("material"))
                        .getOrThrow(JsonParseException::new);

                // Defaults apply when a key is absent: false, false and a base cost of 1.
                boolean onlyTakeOne = GsonHelper.getAsBoolean(json, "only_take_one", false);
                boolean replaceDefault = GsonHelper.getAsBoolean(json, "replace_default", false);
                int baseMaterialCost = GsonHelper.getAsInt(json, "base_material_cost", 1);

                ENTRIES.add(new Entry(id, items, material, onlyTakeOne, replaceDefault, baseMaterialCost));
            } catch (Exception exception) {
                // Any exception drops just this entry, and the loop moves on to the next file.
                CoreOverhaul.LOGGER.error("Failed to load repair material entry {}", id, exception);
            }
        }

        CoreOverhaul.LOGGER.info("Loaded {} repair material entries", ENTRIES.size());
    }

    public static Optional<Entry> find(ItemStack repairedItem, ItemStack materialStack) {
        Entry tagMatch = null;

        // An entry listing the exact item wins; otherwise the last matching (e.g. tag-based) entry is used
        for (Entry entry : ENTRIES) {
            // Both the material and the repaired item must fit the entry, or it is ignored.
            if (!entry.material.test(materialStack) || !entry.items.test(repairedItem)) {
                continue;
            }

            if (entry.isExactItemMatch(repairedItem)) {
                return Optional.of(entry);
            }

            tagMatch = entry;
        }

        return Optional.ofNullable(tagMatch);
    }

    /**
     * Ignores the material: any entry whose items match and which sets replace_default is enough.
     */
    public static boolean replacesDefaultFor(ItemStack repairedItem) {
        for (Entry entry : ENTRIES) {
            if (entry.items.test(repairedItem) && entry.replaceDefault()) {
                return true;
            }
        }
        return false;
    }

}

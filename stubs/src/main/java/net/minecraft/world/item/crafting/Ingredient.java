// Stand-in for Minecraft 1.21.1: a set of items, parsed from {"item": id}, {"tag": id} or an array of those.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemLike;
import net.minecraft.world.item.ItemStack;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Codec<Ingredient> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Ingredient> parse(DynamicOps<T> ops, T input) {
            try {
                // Casts the input to a Gson element, so only JSON ops work here; the real codec
                // reads any ops.
                return DataResult.success(fromJson((JsonElement) input));
            } catch (RuntimeException exception) {
                return DataResult.error(() -> "Invalid ingredient " + input + ": " + exception.getMessage());
            }
        }
    };
    private final List<Item> items;

    private Ingredient(List<Item> items) {
        this.items = List.copyOf(items);
    }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(java.util.Arrays.stream(items).map(ItemLike::asItem).toList());
    }

    public static Ingredient of(TagKey<Item> tag) {
        List<Item> members = new ArrayList<>();
        BuiltInRegistries.ITEM.listElements().filter(holder -> holder.is(tag)).forEach(holder -> members.add(holder.value()));
        return new Ingredient(members);
    }

    private static Ingredient fromJson(JsonElement json) {
        if (json.isJsonArray()) {
            List<Item> all = new ArrayList<>();
            json.getAsJsonArray().forEach(element -> all.addAll(fromJson(element).items));
            return new Ingredient(all);
        }
        JsonObject object = json.getAsJsonObject();
        if (object.has("tag")) {
            return of(TagKey.create(Registries.ITEM, ResourceLocation.parse(object.get("tag").getAsString())));
        }
        ResourceLocation id = ResourceLocation.parse(object.get("item").getAsString());
        Item item = BuiltInRegistries.ITEM.get(id);
        if (item == null) {
            throw new IllegalArgumentException("Unknown item '" + id + "'");
        }
        return of(item);
    }

    @Override
    public boolean test(ItemStack stack) {
        // An empty ingredient matches nothing here, whereas the real one matches only empty
        // stacks.
        return stack != null && items.contains(stack.getItem());
    }

    public ItemStack[] getItems() {
        return items.stream().map(ItemStack::new).toArray(ItemStack[]::new);
    }
}

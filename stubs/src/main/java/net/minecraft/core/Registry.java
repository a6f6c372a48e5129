// Stand-in for Minecraft 1.21.1: a registry with stable ids, keys, holders and fixed tag members; a defaulted one answers unknown names and ids with its default.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> implements HolderLookup.RegistryLookup<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<T> byId = new ArrayList<>();
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();
    private final ResourceLocation defaultKey;

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    public Registry(ResourceKey<? extends Registry<T>> key, String defaultPath) {
        this.key = key;
        this.defaultKey = defaultPath == null ? null : ResourceLocation.withDefaultNamespace(defaultPath);
    }

    public static <T> T register(Registry<? super T> registry, String path, T value) {
        return register(registry, ResourceLocation.withDefaultNamespace(path), value);
    }

    @SuppressWarnings("unchecked")
    public static <T> T register(Registry<? super T> registry, ResourceLocation id, T value) {
        ((Registry<Object>) registry).add(id, value);
        return value;
    }

    private void add(ResourceLocation id, T value) {
        if (byLocation.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id);
        }
        Holder.Reference<T> holder = new Holder.Reference<>(this, ResourceKey.create(key, id), value);
        byId.add(value);
        byLocation.put(id, holder);
        byValue.put(value, holder);
    }

    @SafeVarargs
    public final void bindTag(TagKey<T> tag, T... members) {
        tags.computeIfAbsent(tag, ignored -> new HashSet<>()).addAll(List.of(members));
    }

    public boolean isInTag(TagKey<T> tag, T value) {
        return tags.getOrDefault(tag, Set.of()).contains(value);
    }

    /**
     * An unregistered value gives null here even when the registry has a default, unlike
     * Minecraft's defaulted registries, which answer with the default key.
     */
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().location();
    }

    public T get(ResourceLocation id) {
        Holder.Reference<T> holder = byLocation.get(id);
        if (holder == null && defaultKey != null) {
            holder = byLocation.get(defaultKey);
        }
        return holder == null ? null : holder.value();
    }

    public boolean containsKey(ResourceLocation id) {
        return byLocation.containsKey(id);
    }

    public int getId(T value) {
        return byId.indexOf(value);
    }

    public T byId(int id) {
        return id >= 0 && id < byId.size() ? byId.get(id) : get(defaultKey);
    }

    /**
     * An unregistered value gives null here, unlike Minecraft's registries, which wrap it in a
     * direct holder.
     */
    public Holder.Reference<T> wrapAsHolder(T value) {
        return byValue.get(value);
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public Stream<Holder.Reference<T>> listElements() {
        return byLocation.values().stream();
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> entryKey) {
        return Optional.ofNullable(byLocation.get(entryKey.location()));
    }
}

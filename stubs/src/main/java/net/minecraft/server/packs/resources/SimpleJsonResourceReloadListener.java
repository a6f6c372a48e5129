// Stand-in for Minecraft 1.21.1: reads data/<namespace>/<directory>/**.json, keyed <namespace>:<path>, and applies it.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private final Gson gson;
    private final String directory;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager resourceManager, ProfilerFiller profiler);

    @Override
    public void reload(ResourceManager manager) {
        Map<ResourceLocation, JsonElement> objects = new TreeMap<>();
        // Reads this one folder; Minecraft merges every enabled pack, later packs overriding
        // earlier ones.
        Path data = manager.getRoot().resolve("data");
        if (Files.isDirectory(data)) {
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path namespace : namespaces.toList()) {
                    Path folder = namespace.resolve(directory);
                    if (!Files.isDirectory(folder)) {
                        continue;
                    }
                    try (Stream<Path> files = Files.walk(folder)) {
                        for (Path file : files.filter(path -> path.toString().endsWith(".json")).sorted().toList()) {
                            String path = folder.relativize(file).toString().replace('\\', '/');
                            // A malformed file throws out of reload here; Minecraft logs it and
                            // skips just that file.
                            try (Reader reader = Files.newBufferedReader(file)) {
                                objects.put(ResourceLocation.fromNamespaceAndPath(namespace.getFileName().toString(),
                                        path.substring(0, path.length() - 5)), gson.fromJson(reader, JsonElement.class));
                            }
                        }
                    }
                }
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        apply(objects, manager, ProfilerFiller.INACTIVE);
    }
}

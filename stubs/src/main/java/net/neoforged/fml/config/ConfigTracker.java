// Stand-in for NeoForge 21.1 (FML): loads registered configs from TOML files and tells their mods.
package net.neoforged.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import net.neoforged.fml.event.config.ModConfigEvent;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();
    private final List<ModConfig> configs = new ArrayList<>();

    public void trackConfig(ModConfig config) {
        configs.add(config);
    }

    /** Opens each config of this type as dir/<modid>-<type>.toml, corrects and saves it, then posts ModConfigEvent.Loading. */
    public void loadConfigs(ModConfig.Type type, Path directory) {
        try {
            Files.createDirectories(directory);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        for (ModConfig config : configs) {
            if (config.getType() == type) {
                // The file is not watched, so edits on disk never post ModConfigEvent.Reloading,
                // as NeoForge's watched configs do.
                CommentedFileConfig file = CommentedFileConfig.builder(directory.resolve(config.getFileName())).sync().build();
                file.load();
                config.getSpec().acceptConfig(file);
                file.save();
                config.getContainer().getEventBus().post(new ModConfigEvent.Loading(config));
            }
        }
    }

    public void unloadConfigs(ModConfig.Type type) {
        for (ModConfig config : configs) {
            if (config.getType() == type) {
                // No unloading event is posted, unlike NeoForge.
                config.getSpec().acceptConfig(null);
            }
        }
    }
}

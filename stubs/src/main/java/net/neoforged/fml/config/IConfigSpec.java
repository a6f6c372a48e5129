// Stand-in for NeoForge 21.1 (FML): a config specification.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec {
    /** Fills in missing or invalid values with their defaults and starts reading from the config; null unloads it. */
    void acceptConfig(CommentedConfig config);
}

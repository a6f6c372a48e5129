/*
 * Defines a client config and a server config with the same feature toggles and hidden-XP tuning
 * keys, and picks which file each getter reads. Every getter except the overlay toggle goes
 * through useServerSettings. A dedicated server reads the server file, while an integrated, hosted
 * world reads the host's client file. The launch-popup flag is copied into a plain static field
 * whenever the client config fires a config event and is loaded.
 */
package jf.crimson.coreoverhaul;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

@EventBusSubscriber(modid = CoreOverhaul.MODID, bus = EventBusSubscriber.Bus.MOD)
public class Config
{
    /**
     * Separate builders keep client and server keys in separate specs; the same key names appear
     * in both files.
     */
    private static final ModConfigSpec.Builder SERVER_BUILDER = new ModConfigSpec.Builder();
    private static final ModConfigSpec.Builder CLIENT_BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue CLIENT_ENABLE_CUSTOM_XP_SYSTEM = CLIENT_BUILDER
            .comment("Enables the hidden kill-based XP multiplier system in worlds you host.")
            .define("enableCustomXpSystem", true);

    public static final ModConfigSpec.BooleanValue CLIENT_ENABLE_XP_MULTIPLIER_OVERLAY = CLIENT_BUILDER
            .comment("Shows the XP multiplier text above the XP bar.")
            .define("enableMultiplierOverlay", false);

    public static final ModConfigSpec.BooleanValue CLIENT_ENABLE_FARMING_XP = CLIENT_BUILDER
            .comment("Enables XP orbs from harvesting fully grown crops in worlds you host.")
            .define("enableFarmingXp", true);

    public static final ModConfigSpec.BooleanValue CLIENT_ENABLE_ARCHAEOLOGY_XP = CLIENT_BUILDER
            .comment("Enables XP orbs from successfully excavating suspicious blocks in worlds you host.")
            .define("enableArchaeologyXp", true);

    public static final ModConfigSpec.BooleanValue CLIENT_ENABLE_ANVIL_REWORK = CLIENT_BUILDER
            .comment("Enables the custom anvil repair rework in worlds you host.")
            .define("enableAnvilRework", true);

    public static final ModConfigSpec.BooleanValue CLIENT_ENABLE_ENCHANTMENT_REWORK = CLIENT_BUILDER
            .comment("Enables the custom enchanting rework in worlds you host.")
            .define("enableEnchantmentRework", true);

    public static final ModConfigSpec.BooleanValue CLIENT_ENABLE_LOOTING_ADDITIONS = CLIENT_BUILDER
            .comment("Allows Looting to be applied to additional weapons.")
            .define("enableLootingAdditions", true);

    public static final ModConfigSpec.BooleanValue CLIENT_ENABLE_CARPET_PLACEMENT = CLIENT_BUILDER
            .comment("Allows carpets to be placed on partial-height block surfaces inside the same block space in worlds you host.")
            .define("enableCarpetPlacement", true);

    public static final ModConfigSpec.BooleanValue CLIENT_ENABLE_INSET_ITEM_FRAMES = CLIENT_BUILDER
            .comment("Allows item frames to be placed on accessible recessed or occupied block faces in worlds you host.")
            .define("enableInsetItemFrames", true);

    /**
     * Client-only: it has no server counterpart and is read through the cached
     * showConfigPopupOnLaunch field rather than a getter.
     */
    public static final ModConfigSpec.BooleanValue SHOW_CONFIG_POPUP_ON_LAUNCH = CLIENT_BUILDER
            .comment("Shows the Core Overhaul config popup on the title screen when launching the game.")
            .define("showConfigPopupOnLaunch", true);

    /**
     * Accepted range is 1 to 500, default 10; the server file defines the same key with the same
     * limits.
     */
    public static final ModConfigSpec.IntValue CLIENT_HIDDEN_XP_LEVEL_REQUIREMENT = CLIENT_BUILDER
            .comment("Base XP required for hidden level 1 in worlds you host.")
            .defineInRange("hiddenXpLevelRequirement", 10, 1, 500);

    /**
     * Accepted range is 1.0 to 50.0, default 2.5, matching the server key of the same name.
     */
    public static final ModConfigSpec.DoubleValue CLIENT_XP_MAX_MULTIPLIER = CLIENT_BUILDER
            .comment("Maximum XP multiplier in worlds you host.")
            .defineInRange("xpMaxMultiplier", 2.5D, 1.0D, 50.0D);

    /**
     * Accepted range is 1.0 to 50.0, default 1.1, matching the server key of the same name.
     */
    public static final ModConfigSpec.DoubleValue CLIENT_HIDDEN_XP_LEVEL_SCALE = CLIENT_BUILDER
            .comment("Multiplier applied to hidden XP requirements in worlds you host.")
            .defineInRange("hiddenXpLevelScale", 1.1D, 1.0D, 50.0D);

    /**
     * The server-file counterparts follow. useServerSettings picks them over the client values
     * above.
     */
    public static final ModConfigSpec.BooleanValue SERVER_ENABLE_CUSTOM_XP_SYSTEM = SERVER_BUILDER
            .comment("Enables the hidden kill-based XP multiplier system.")
            .define("enableCustomXpSystem", true);

    public static final ModConfigSpec.BooleanValue SERVER_ENABLE_FARMING_XP = SERVER_BUILDER
            .comment("Enables XP orbs from harvesting fully grown crops.")
            .define("enableFarmingXp", true);

    public static final ModConfigSpec.BooleanValue SERVER_ENABLE_ARCHAEOLOGY_XP = SERVER_BUILDER
            .comment("Enables XP orbs from successfully excavating suspicious blocks.")
            .define("enableArchaeologyXp", true);

    public static final ModConfigSpec.BooleanValue SERVER_ENABLE_ANVIL_REWORK = SERVER_BUILDER
            .comment("Enables the custom anvil repair rework.")
            .define("enableAnvilRework", true);

    public static final ModConfigSpec.BooleanValue SERVER_ENABLE_ENCHANTMENT_REWORK = SERVER_BUILDER
            .comment("Enables custom enchanting table power, radius, bonus blocks, and chiseled bookshelf book bias.")
            .define("enableEnchantmentRework", true);

    public static final ModConfigSpec.BooleanValue SERVER_ENABLE_LOOTING_ADDITIONS = SERVER_BUILDER
            .comment("Allows Looting to be applied to additional weapons.", "Requires restarting the server after changing.")
            .define("enableLootingAdditions", true);

    public static final ModConfigSpec.BooleanValue SERVER_ENABLE_CARPET_PLACEMENT = SERVER_BUILDER
            .comment("Allows carpets to be placed inside of occupied block spaces.")
            .define("enableCarpetPlacement", true);

    public static final ModConfigSpec.BooleanValue SERVER_ENABLE_INSET_ITEM_FRAMES = SERVER_BUILDER
            .comment("Allows item frames to be placed on accessible recessed or occupied block faces.")
            .define("enableInsetItemFrames", true);

    public static final ModConfigSpec.IntValue SERVER_HIDDEN_XP_LEVEL_REQUIREMENT = SERVER_BUILDER
            .comment("Base XP required for hidden level 1.")
            .defineInRange("hiddenXpLevelRequirement", 10, 1, 500);

    public static final ModConfigSpec.DoubleValue SERVER_XP_MAX_MULTIPLIER = SERVER_BUILDER
            .comment("Maximum XP multiplier from the hidden XP system.")
            .defineInRange("xpMaxMultiplier", 2.5D, 1.0D, 50.0D);

    public static final ModConfigSpec.DoubleValue SERVER_HIDDEN_XP_LEVEL_SCALE = SERVER_BUILDER
            .comment("Multiplier applied to hidden XP required per hidden level.")
            .defineInRange("hiddenXpLevelScale", 1.1D, 1.0D, 50.0D);

    /**
     * Built after every define because static fields initialize in textual order; a define placed
     * after these lines would not be in either spec.
     */
    public static final ModConfigSpec SERVER_SPEC = SERVER_BUILDER.build();
    public static final ModConfigSpec CLIENT_SPEC = CLIENT_BUILDER.build();

    /**
     * Mutable cache of SHOW_CONFIG_POPUP_ON_LAUNCH. It stays false, the static default, until
     * refreshClientValues runs with the client spec loaded.
     */
    public static boolean showConfigPopupOnLaunch;

    /**
     * Receives each ModConfigEvent for this mod's configs on the mod bus; only events for the
     * client spec trigger a refresh.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event)
    {
        if (event.getConfig().getSpec() == CLIENT_SPEC)
            refreshClientValues();
    }

    /**
     * Public so it can be called outside the load event. It returns early while the client spec is
     * not loaded, leaving the cached field unchanged.
     */
    public static void refreshClientValues()
    {
        if (!CLIENT_SPEC.isLoaded())
            return;

        showConfigPopupOnLaunch = SHOW_CONFIG_POPUP_ON_LAUNCH.get();
    }

    /**
     * Returns false when the server spec is not loaded and true when it is loaded but no local
     * server runs, as on a client joined to a remote server. Otherwise it returns true only for a
     * dedicated server. In a single-player or LAN world the integrated server is not dedicated, so
     * the host's client file wins.
     */
    private static boolean useServerSettings()
    {
        if (!SERVER_SPEC.isLoaded())
            return false;

        MinecraftServer currentServer = ServerLifecycleHooks.getCurrentServer();
        if (currentServer == null)
            return true;

        return currentServer.isDedicatedServer();
    }

    public static boolean isCustomXpSystemEnabled()
    {
        return useServerSettings() ? SERVER_ENABLE_CUSTOM_XP_SYSTEM.get() : CLIENT_ENABLE_CUSTOM_XP_SYSTEM.get();
    }

    /**
     * Display setting read only from the client file, regardless of which server is running.
     */
    public static boolean isMultiplierOverlayEnabled()
    {
        return CLIENT_ENABLE_XP_MULTIPLIER_OVERLAY.get();
    }

    public static boolean isFarmingXpEnabled()
    {
        return useServerSettings() ? SERVER_ENABLE_FARMING_XP.get() : CLIENT_ENABLE_FARMING_XP.get();
    }

    public static boolean isArchaeologyXpEnabled()
    {
        return useServerSettings() ? SERVER_ENABLE_ARCHAEOLOGY_XP.get() : CLIENT_ENABLE_ARCHAEOLOGY_XP.get();
    }

    public static boolean isAnvilReworkEnabled()
    {
        return useServerSettings() ? SERVER_ENABLE_ANVIL_REWORK.get() : CLIENT_ENABLE_ANVIL_REWORK.get();
    }

    public static boolean isEnchantmentReworkEnabled()
    {
        return useServerSettings() ? SERVER_ENABLE_ENCHANTMENT_REWORK.get() : CLIENT_ENABLE_ENCHANTMENT_REWORK.get();
    }

    public static boolean isLootingAdditionsEnabled()
    {
        return useServerSettings() ? SERVER_ENABLE_LOOTING_ADDITIONS.get() : CLIENT_ENABLE_LOOTING_ADDITIONS.get();
    }

    public static boolean isCarpetPlacementEnabled()
    {
        return useServerSettings() ? SERVER_ENABLE_CARPET_PLACEMENT.get() : CLIENT_ENABLE_CARPET_PLACEMENT.get();
    }

    public static boolean isInsetItemFramesEnabled()
    {
        return useServerSettings() ? SERVER_ENABLE_INSET_ITEM_FRAMES.get() : CLIENT_ENABLE_INSET_ITEM_FRAMES.get();
    }

    /**
     * The integer requirement and the two double tuning values below use the same server-or-client
     * choice as the toggles.
     */
    public static int getHiddenXpLevelRequirement()
    {
        return useServerSettings() ? SERVER_HIDDEN_XP_LEVEL_REQUIREMENT.get() : CLIENT_HIDDEN_XP_LEVEL_REQUIREMENT.get();
    }

    public static double getXpMaxMultiplier()
    {
        return useServerSettings() ? SERVER_XP_MAX_MULTIPLIER.get() : CLIENT_XP_MAX_MULTIPLIER.get();
    }

    public static double getHiddenXpLevelScale()
    {
        return useServerSettings() ? SERVER_HIDDEN_XP_LEVEL_SCALE.get() : CLIENT_HIDDEN_XP_LEVEL_SCALE.get();
    }
}

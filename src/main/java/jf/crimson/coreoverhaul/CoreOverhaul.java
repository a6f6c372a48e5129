/*
 * Mod entry point. The constructor adds mod-bus listeners for setup and network payloads and
 * registers entity types. It also subscribes the instance to the game bus for onServerStarting and
 * registers the server and client config specs.
 */
package jf.crimson.coreoverhaul;

import com.mojang.logging.LogUtils;

import jf.crimson.coreoverhaul.data.RepairMaterialReloadListener;
import jf.crimson.coreoverhaul.network.SyncHiddenXpPacket;
import jf.crimson.coreoverhaul.registry.ModEntities;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;

@Mod(CoreOverhaul.MODID)
public class CoreOverhaul {
    public static final String MODID = "coreoverhaul";
    public static final Logger LOGGER = LogUtils.getLogger();

    public CoreOverhaul(IEventBus modEventBus, ModContainer modContainer) {
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::registerPayloads);
        ModEntities.register(modEventBus);

        // Registers this instance so its non-static @SubscribeEvent method onServerStarting
        // receives game-bus events.
        NeoForge.EVENT_BUS.register(this);

        modContainer.registerConfig(ModConfig.Type.SERVER, Config.SERVER_SPEC);
        modContainer.registerConfig(ModConfig.Type.CLIENT, Config.CLIENT_SPEC);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("Core Overhaul common setup complete");
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Registers SyncHiddenXpPacket under protocol version "1" as a server-to-client payload
        // only, handled by its handle method.
        event.registrar("1").playToClient(SyncHiddenXpPacket.TYPE, SyncHiddenXpPacket.STREAM_CODEC, SyncHiddenXpPacket::handle);
    }

    /**
     * Static subscriber on the game bus. It adds a repair material reload listener whenever data
     * reload listeners are collected.
     */
    @EventBusSubscriber(modid = CoreOverhaul.MODID)
    public static final class NeoForgeEvents {
        private NeoForgeEvents() {
        }

        @SubscribeEvent
        public static void addReloadListeners(AddReloadListenerEvent event) {
            event.addListener(new RepairMaterialReloadListener());
        }
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("Core Overhaul server starting");
    }
}

/*
 * Tells the client how to draw three custom entity types. When the mod event bus fires renderer
 * registration on the physical client, each type is paired with a renderer constructor reference,
 * which the game later calls to build that renderer. The class holds only this static handler and
 * cannot be instantiated.
 */
package jf.crimson.coreoverhaul.client;

import jf.crimson.coreoverhaul.CoreOverhaul;
import jf.crimson.coreoverhaul.client.render.InsetGlowItemFrameRenderer;
import jf.crimson.coreoverhaul.client.render.InsetItemFrameRenderer;
import jf.crimson.coreoverhaul.client.render.PlacedCarpetRenderer;
import jf.crimson.coreoverhaul.registry.ModEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = CoreOverhaul.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientEntityEvents {
	private ClientEntityEvents() {
	}

	@SubscribeEvent
	public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
		event.registerEntityRenderer(ModEntities.PLACED_CARPET.get(), PlacedCarpetRenderer::new);
		event.registerEntityRenderer(ModEntities.INSET_ITEM_FRAME.get(), InsetItemFrameRenderer::new);
		event.registerEntityRenderer(ModEntities.INSET_GLOW_ITEM_FRAME.get(), InsetGlowItemFrameRenderer::new);
	}
}

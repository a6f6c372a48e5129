/*
 * Declares the mod's three entity types in one deferred register that has no effect until register
 * attaches it to the mod event bus. Each holder is filled during the registry event, not at class
 * load. The two inset frame types share size and tracking settings and differ only in the entity
 * class they construct.
 */
package jf.crimson.coreoverhaul.registry;

import jf.crimson.coreoverhaul.CoreOverhaul;
import jf.crimson.coreoverhaul.entity.InsetGlowItemFrameEntity;
import jf.crimson.coreoverhaul.entity.InsetItemFrameEntity;
import jf.crimson.coreoverhaul.entity.PlacedCarpetEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Entity types owned by this mod. */
public final class ModEntities {

    private static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, CoreOverhaul.MODID);

    /**
     * One block wide and 0.0625 tall (one sixteenth of a block), tracked within 10 chunks and
     * resent every 20 ticks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<PlacedCarpetEntity>> PLACED_CARPET =
            ENTITIES.register("placed_carpet", () -> EntityType.Builder
                    .<PlacedCarpetEntity>of(PlacedCarpetEntity::new, MobCategory.MISC)
                    .sized(1.0f, 0.0625f)
                    .clientTrackingRange(10)
                    .updateInterval(20)
                    .build("coreoverhaul:placed_carpet"));

    /**
     * A 0.75 by 0.75 box; an update interval of Integer.MAX_VALUE means the tracker effectively
     * never sends periodic position updates.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<InsetItemFrameEntity>> INSET_ITEM_FRAME =
            ENTITIES.register("inset_item_frame", () -> EntityType.Builder
                    .<InsetItemFrameEntity>of(InsetItemFrameEntity::new, MobCategory.MISC)
                    .sized(0.75f, 0.75f)
                    .clientTrackingRange(10)
                    .updateInterval(Integer.MAX_VALUE)
                    .build("coreoverhaul:inset_item_frame"));

    /**
     * Only the entity class differs from the plain inset frame; the renderer mixin checks that
     * class to apply glow models and lighting.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<InsetGlowItemFrameEntity>> INSET_GLOW_ITEM_FRAME =
            ENTITIES.register("inset_glow_item_frame", () -> EntityType.Builder
                    .<InsetGlowItemFrameEntity>of(InsetGlowItemFrameEntity::new, MobCategory.MISC)
                    .sized(0.75f, 0.75f)
                    .clientTrackingRange(10)
                    .updateInterval(Integer.MAX_VALUE)
                    .build("coreoverhaul:inset_glow_item_frame"));

    /**
     * Holds only static registrations, so it is never instantiated.
     */
    private ModEntities() {}

    /**
     * Until this attaches ENTITIES to the mod bus, none of the holders above is registered or
     * resolvable.
     */
    public static void register(IEventBus modBus) {
        ENTITIES.register(modBus);
    }
}

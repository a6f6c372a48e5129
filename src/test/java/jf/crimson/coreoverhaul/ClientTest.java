/*
 * Drives the client side of the mod in the same run that hosts the server. A client level and
 * local player are installed before each test and cleared after it, because every test shares
 * Minecraft.getInstance. The overlay is read by posting a GUI render event into a fresh
 * GuiGraphics and collecting what it drew. The config screen is reached by ticking past the title
 * screen. Entity renderers come from their registered providers and are checked through the block
 * renderer's list of draws.
 */
package jf.crimson.coreoverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import jf.crimson.coreoverhaul.client.CoreOverhaulConfigScreen;
import jf.crimson.coreoverhaul.entity.InsetGlowItemFrameEntity;
import jf.crimson.coreoverhaul.entity.InsetItemFrameEntity;
import jf.crimson.coreoverhaul.entity.PlacedCarpetEntity;
import jf.crimson.coreoverhaul.registry.ModEntities;

import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

class ClientTest {
    private final Minecraft minecraft = Minecraft.getInstance();

    /**
     * The local player is built on the client level, so the level must be set first.
     */
    @BeforeEach
    void joinWorld() throws IOException {
        Host.start(false);
        minecraft.level = new ClientLevel();
        minecraft.player = new LocalPlayer(minecraft.level);
    }

    /**
     * Screen is cleared along with level and player, so a popup left open here cannot reach the
     * next test that ticks the client.
     */
    @AfterEach
    void leaveWorld() {
        minecraft.level = null;
        minecraft.player = null;
        minecraft.screen = null;
    }

    /**
     * Encodes each drawn string as text, hex colour and whether it was scaled up. For example,
     * "x1.5/ffffff/true" is a white, enlarged x1.5. An empty list means the overlay drew nothing.
     */
    private static List<String> overlay() {
        GuiGraphics gui = new GuiGraphics();
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui));
        return gui.strings.stream().map(text -> text.text() + "/" + Integer.toHexString(text.color()) + "/" + (text.scale() > 1)).toList();
    }

    @Test
    void j18OverlayShowsTheSyncedMultiplierAndTheConfigScreenSavesTheClientConfig() throws IOException {
        ServerPlayer player = Host.player(0);
        Host.with(Config.CLIENT_ENABLE_XP_MULTIPLIER_OVERLAY, true, () -> {
            // Moving the hidden level from 4 to 5 reaches the client, which shows x1.5 as the
            // fifth string and plays the level-up sound on the client level.
            HiddenXpData.setHiddenLevel(player, 4);
            HiddenXpData.setHiddenLevel(player, 5);
            assertEquals("x1.5/ffffff/true", overlay().get(4));
            assertTrue(minecraft.level.playedSounds.contains(SoundEvents.PLAYER_LEVELUP));
            // A creative player gets no overlay, and once Host.with restores the toggle nobody
            // does.
            minecraft.player.getAbilities().instabuild = true;
            assertTrue(overlay().isEmpty());
        });
        assertTrue(overlay().isEmpty());

        // One tick replaces the title screen with the config popup, since showConfigPopupOnLaunch
        // is still on here.
        minecraft.setScreen(new TitleScreen());
        minecraft.tick();
        CoreOverhaulConfigScreen screen = assertInstanceOf(CoreOverhaulConfigScreen.class, minecraft.screen);
        List<AbstractWidget> widgets = screen.children();
        // The indexes used below depend on this order: 0 is the custom XP button, 9 closes the
        // screen and 10 is the launch-popup checkbox.
        assertEquals(11, widgets.size());
        GuiGraphics gui = new GuiGraphics();
        screen.render(gui, 0, 0, 0);
        assertEquals("Core Overhaul Config", gui.strings.get(0).text());
        assertEquals(9, gui.items.size());
        assertEquals(List.of(0x88000000), gui.fills);

        AbstractButton customXp = (AbstractButton) widgets.get(0);
        assertTrue(customXp.getTooltip().message().getString().startsWith("Custom XP System: ON"));
        customXp.onPress();
        assertFalse(Config.CLIENT_ENABLE_CUSTOM_XP_SYSTEM.get());
        // The file is read between the two presses, so it holds the saved false value while the
        // second press restores the setting.
        String saved = Files.readString(Host.GAME_DIR.resolve("config/coreoverhaul-client.toml"));
        customXp.onPress();
        assertTrue(saved.contains("enableCustomXpSystem = false"), saved);
        Checkbox popup = (Checkbox) widgets.get(10);
        popup.onPress();
        assertFalse(Config.showConfigPopupOnLaunch);
        popup.onPress();
        assertTrue(Config.showConfigPopupOnLaunch);

        ((AbstractButton) widgets.get(9)).onPress();
        assertInstanceOf(TitleScreen.class, minecraft.screen);
        minecraft.tick();
        assertInstanceOf(TitleScreen.class, minecraft.screen);
    }

    /**
     * The unchecked cast pairs the provider looked up by type with an entity of the same T. The
     * drawn list is cleared first, so the last entry is this render's final draw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Entity> BlockRenderDispatcher.Drawn render(EntityType<T> type, T entity) {
        EntityRenderer<T> renderer = ((EntityRendererProvider<T>) EntityRenderers.PROVIDERS.get(type)).create(new EntityRendererProvider.Context());
        BlockRenderDispatcher blocks = Minecraft.getInstance().getBlockRenderer();
        blocks.drawn.clear();
        renderer.render(entity, 0, 0, new PoseStack(), new MultiBufferSource() {
        }, renderer.getPackedLightCoords(entity, 0));
        return blocks.drawn.get(blocks.drawn.size() - 1);
    }

    @Test
    void j19RenderersDrawCarpetsLaidFlatAndInsetFramesOnTheirSurface() {
        BlockPos pos = new BlockPos(0, 64, 0);
        PlacedCarpetEntity carpet = ModEntities.PLACED_CARPET.get().create(minecraft.level);
        carpet.initialize(Blocks.RED_CARPET, pos, Direction.UP, 0.5F);
        BlockRenderDispatcher.Drawn drawn = render(ModEntities.PLACED_CARPET.get(), carpet);
        assertEquals(Blocks.RED_CARPET.defaultBlockState(), drawn.what());
        // m31 is the pose's y translation: a carpet laid on UP is lifted by 0.0001.
        assertEquals(0.0001F, drawn.pose().m31(), 1e-6);
        // On a wall the carpet turns about its centre, so the local point (0.5, 0, 0.5) still maps
        // to height 0.
        for (Direction side : List.of(Direction.WEST, Direction.EAST)) {
            carpet.initialize(Blocks.RED_CARPET, pos, side, 0.5F);
            Vector3f centre = render(ModEntities.PLACED_CARPET.get(), carpet).pose().transformPosition(new Vector3f(0.5F, 0.0F, 0.5F));
            assertEquals(0.0F, centre.y(), 1e-3, side.toString());
        }

        InsetItemFrameEntity frame = ModEntities.INSET_ITEM_FRAME.get().create(minecraft.level);
        frame.initializeInset(pos, Direction.UP, 0.25F);
        drawn = render(ModEntities.INSET_ITEM_FRAME.get(), frame);
        assertEquals("item_frame", ((ModelResourceLocation) drawn.what()).id().getPath());
        // An inset frame at depth 0.25 sits 1/512 further out, at 0.25 + 0.001953125.
        assertEquals(0.25F + 1.0F / 512.0F, drawn.pose().m31(), 1e-6);

        InsetGlowItemFrameEntity glow = ModEntities.INSET_GLOW_ITEM_FRAME.get().create(minecraft.level);
        glow.initializeInset(pos, Direction.UP, 0.5F);
        glow.setItem(new ItemStack(Items.FILLED_MAP));
        // With a filled map, the first draw is the glow frame's map=true model at light 5 << 4.
        // The last draw uses the packed light 15728850 instead.
        drawn = render(ModEntities.INSET_GLOW_ITEM_FRAME.get(), glow);
        assertEquals(15728850, drawn.light());
        ModelResourceLocation model = (ModelResourceLocation) Minecraft.getInstance().getBlockRenderer().drawn.get(0).what();
        assertEquals("glow_item_frame map=true", model.id().getPath() + " " + model.variant());
        assertEquals(5 << 4, Minecraft.getInstance().getBlockRenderer().drawn.get(0).light());
    }
}

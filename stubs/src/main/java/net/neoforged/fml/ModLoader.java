// Stand-in for NeoForge 21.1 (FML): loads the mod found on the class path as the real loader does.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.Bootstrap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";

    private ModLoader() {
    }

    /**
     * Constructs the mod, registers its subscribers (client-only ones on a client only), fires registration, loads its
     * CLIENT configs from gameDirectory/config on a client, then common setup, payload and renderer registration.
     */
    public static ModContainer load(Dist dist, Path gameDirectory) throws Exception {
        FMLEnvironment.dist = dist;
        Bootstrap.bootStrap();
        URL toml = ClassLoader.getSystemClassLoader().getResource(MODS_TOML);
        if (toml == null) {
            throw new IllegalStateException("No " + MODS_TOML + " on the class path");
        }
        List<Config> mods = new TomlParser().parse(toml).get("mods");
        // Only the first mods entry is read, so any further mod in the same file gets no container
        // or events.
        String modId = mods.get(0).get("modId");
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer(modId, modBus);

        Class<?> modClass = null;
        List<Class<?>> subscribers = new ArrayList<>();
        for (String className : listClasses(toml)) {
            Set<String> annotations = annotationsOf(className);
            if (annotations.contains("Lnet/neoforged/fml/common/Mod;")) {
                modClass = Class.forName(className);
            }
            if (annotations.contains("Lnet/neoforged/fml/common/EventBusSubscriber;")) {
                subscribers.add(Class.forName(className));
            }
        }
        if (modClass == null || !modClass.getAnnotation(Mod.class).value().equals(modId)) {
            throw new IllegalStateException("No @Mod class with the id " + modId + " of " + MODS_TOML);
        }
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        for (Class<?> subscriber : subscribers) {
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            // The annotation's modid is not checked, unlike NeoForge, which registers a subscriber
            // only for the mod its modid names.
            if (Arrays.asList(annotation.value()).contains(dist)) {
                (annotation.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(subscriber);
            }
        }
        // Only the entity type registry gets a RegisterEvent; NeoForge fires one for each
        // registry.
        modBus.post(new RegisterEvent(Registries.ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE));
        if (dist.isClient()) {
            // Only CLIENT configs are loaded; NeoForge also loads COMMON configs during mod
            // loading, which stay unread here.
            ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT, gameDirectory.resolve("config"));
        }
        // NeoForge's loader posts further lifecycle events, such as client setup, that this
        // sequence omits.
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        if (dist.isClient()) {
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
        }
        return container;
    }

    private static List<String> listClasses(URL toml) throws IOException {
        List<String> entries = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                jar.stream().forEach(entry -> entries.add(entry.getName()));
            }
        } else {
            Path root = Path.of(toml.getPath()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.forEach(file -> entries.add(root.relativize(file).toString().replace('\\', '/')));
            }
        }
        return entries.stream().filter(name -> name.endsWith(".class") && !name.endsWith("module-info.class"))
                .map(name -> name.substring(0, name.length() - 6).replace('/', '.')).sorted().toList();
    }

    private static Set<String> annotationsOf(String className) throws IOException {
        Set<String> annotations = new HashSet<>();
        try (InputStream in = ClassLoader.getSystemResourceAsStream(className.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    annotations.add(descriptor);
                    return null;
                }
            }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        }
        return annotations;
    }
}

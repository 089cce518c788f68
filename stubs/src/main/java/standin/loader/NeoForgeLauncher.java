// Our own tooling (stands in for nothing): starts the mod as the NeoForge loader would, then the same server and player as the Fabric start.
package standin.loader;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_1299;
import net.minecraft.class_1802;
import net.minecraft.class_2378;
import net.minecraft.class_7923;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class NeoForgeLauncher {
    private static final String MOD_ANNOTATION = "Lnet/neoforged/fml/common/Mod;";
    private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();

    private NeoForgeLauncher() {}

    public static ModContainer container(String modId) { return MODS.get(modId); }

    public static void main(String[] args) throws Exception {
        start(Path.of(args.length > 0 ? args[0] : "world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) FabricLauncher.server().tickServer();
        FabricLauncher.stop();
    }

    /** Loads the mods (once per process; configs under the world folder's sibling "config"), then starts the server and logs the player in. */
    public static void start(Path world) throws Exception {
        if (MODS.isEmpty()) loadMods(world.toAbsolutePath().resolveSibling("config"));
        FabricLauncher.start(world);
    }

    private static void loadMods(Path configDir) throws Exception {
        // The game fills its own registries (blocks, items, entity types) before any mod is constructed.
        class_1299.bootstrap();
        class_1802.bootstrap();
        ServerLifecycleEvents.SERVER_STARTED.register(server -> NeoForge.EVENT_BUS.post(new ServerStartedEvent(server)));
        List<ModClass> entries = new ArrayList<>();
        for (URL url : Collections.list(NeoForgeLauncher.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
            List<Config> mods;
            try (InputStream in = url.openStream()) {
                mods = new TomlParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).get("mods");
            }
            List<String> ids = mods.stream().map(c -> c.<String>get("modId")).toList();
            for (String id : ids) MODS.putIfAbsent(id, new ModContainer(id, BusBuilder.builder().build()));
            entries.addAll(modClasses(url, ids));
        }
        // Mods for both sides first, then the client-only ones (this process is a client with its integrated server).
        entries.sort((a, b) -> Boolean.compare(a.sides().size() == 1, b.sides().size() == 1));
        for (ModClass e : entries) if (e.sides().contains(Dist.CLIENT)) construct(Class.forName(e.className()), MODS.get(e.modId()));
        for (ModContainer mod : MODS.values()) mod.loadConfigs(configDir);
        List<class_2378<?>> registries = List.of(class_7923.field_41175, class_7923.field_41178, class_7923.field_41181,
                class_7923.field_41187, class_7923.field_41157, class_7923.field_44687, NeoForgeRegistries.ATTACHMENT_TYPES);
        // RegisterEvent goes out only for these seven registries, the same event object on every
        // mod bus in turn; NeoForge posts one for each registry it holds.
        for (class_2378<?> registry : registries) postAll(new RegisterEvent(registry));
        postAll(new RegisterPayloadHandlersEvent());
        postAll(new RegisterMenuScreensEvent());
    }

    private static void postAll(Event event) {
        for (ModContainer mod : MODS.values()) mod.getEventBus().post(event);
    }

    /** Calls the @Mod class's constructor, giving each parameter by its type: the mod bus, the container or the side. */
    private static void construct(Class<?> type, ModContainer mod) throws Exception {
        // The first public constructor is used however many there are, and a parameter of any type
        // other than the three matched gets null; NeoForge refuses a mod class without exactly one
        // public constructor and fails on an unsupported parameter type.
        Constructor<?> ctor = type.getConstructors()[0];
        Object[] args = Arrays.stream(ctor.getParameterTypes()).map(p -> p == IEventBus.class ? mod.getEventBus()
                : p == ModContainer.class ? mod : p == Dist.class ? Dist.CLIENT : null).toArray();
        ctor.newInstance(args);
    }

    private record ModClass(String className, String modId, List<Dist> sides) {}

    /** Each @Mod class in the jar or folder holding this mods.toml, read without loading them. */
    private static List<ModClass> modClasses(URL modsToml, List<String> ids) throws Exception {
        List<ModClass> out = new ArrayList<>();
        FileSystem jar = null;
        Path root;
        if (modsToml.getProtocol().equals("jar")) {
            Path file = Path.of(((JarURLConnection) modsToml.openConnection()).getJarFileURL().toURI());
            jar = FileSystems.newFileSystem(file);
            root = jar.getPath("/");
        } else {
            root = Path.of(modsToml.toURI()).getParent().getParent();
        }
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                ModClass found = readMod(Files.readAllBytes(p));
                if (found != null && ids.contains(found.modId())) out.add(found);
            }
        } finally {
            if (jar != null) jar.close();
        }
        return out;
    }

    private static ModClass readMod(byte[] bytes) {
        String[] found = new String[2];
        List<Dist> sides = new ArrayList<>();
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public void visit(int v, int access, String name, String sig, String superName, String[] interfaces) {
                found[0] = name.replace('/', '.');
            }

            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (!descriptor.equals(MOD_ANNOTATION)) return null;
                sides.addAll(List.of(Dist.values()));
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String name, Object value) {
                        found[1] = (String) value;
                    }

                    @Override
                    public AnnotationVisitor visitArray(String name) {
                        sides.clear();
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visitEnum(String n, String desc, String value) {
                                sides.add(Dist.valueOf(value));
                            }
                        };
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        return found[1] == null ? null : new ModClass(found[0], found[1], sides);
    }
}

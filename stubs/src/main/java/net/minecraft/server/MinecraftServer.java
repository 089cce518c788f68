// Stand-in for the game's MinecraftServer (same name in intermediary), net.minecraft.server.MinecraftServer.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.Lifecycle;
import dev.architectury.event.events.common.PlayerEvent;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.stream.Stream;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2370;
import net.minecraft.class_27;
import net.minecraft.class_2487;
import net.minecraft.class_2780;
import net.minecraft.class_2806;
import net.minecraft.class_2874;
import net.minecraft.class_2897;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_32;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3312;
import net.minecraft.class_3324;
import net.minecraft.class_3949;
import net.minecraft.class_3950;
import net.minecraft.class_5219;
import net.minecraft.class_5321;
import net.minecraft.class_5363;
import net.minecraft.class_5455;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_9248;

/**
 * The server: its levels by key, registries, world data, players, profile cache and operators. The overworld
 * lies at the world folder's root. startServer / joinPlayer / tickServer / stopServer are the stand-in's own.
 */
public abstract class MinecraftServer implements Executor {
    private static final class_3949 NO_PROGRESS = new class_3949() {
        public void method_17669(class_1923 spawnPos) {}

        public void method_17670(class_1923 pos, class_2806 status) {}

        public void method_17675() {}

        public void method_17671() {}
    };
    private final Map<class_5321<class_1937>, class_3218> field_4589 = new LinkedHashMap<>();
    /** Public: NeoForge's access transformer opens the next three; the Fabric accessor mixin reads two. */
    public final Executor field_17200 = Runnable::run;
    public final class_32.class_5143 field_23784;
    public final class_3950 field_17439 = radius -> NO_PROGRESS;
    private final class_5219.PrimaryLevelData worldData = new class_5219.PrimaryLevelData();
    private final class_3324 playerList = new class_3324(this);
    private final class_3312 profileCache;
    private final Map<UUID, Integer> ops = new HashMap<>();
    private class_5455.class_6890 registryAccess;
    private Thread serverThread;

    protected MinecraftServer(Path worldDir) {
        this.field_23784 = new class_32.class_5143(worldDir);
        this.profileCache = new class_3312(worldDir.resolve("usercache.json"));
    }

    /** Stand-in own: the world folder. */
    public Path getWorldPath() {
        return field_23784.method_27424(class_1937.field_25179);
    }

    /**
     * Stand-in own: builds the registries (dimension types and biomes from data/&lt;ns&gt;/dimension_type and
     * data/&lt;ns&gt;/worldgen/biome JSON on the classpath, plus minecraft:overworld and minecraft:plains; a writable
     * level stem registry), makes the overworld (its level reads the saved world data), then fires SERVER_STARTED.
     */
    public void startServer() {
        serverThread = Thread.currentThread();
        class_1299.bootstrap();
        class_1802.bootstrap();
        class_2370<class_2874> types = new class_2370<>(class_7924.field_41241, Lifecycle.stable());
        class_2370<class_1959> biomes = new class_2370<>(class_7924.field_41236, Lifecycle.stable());
        class_2370<class_5363> stems = new class_2370<>(class_7924.field_41224, Lifecycle.stable());
        class_6880<class_2874> overworldType = types.method_10272(key(class_7924.field_41241, "overworld"), class_2874.DEFAULT, class_9248.BUILT_IN);
        class_6880<class_1959> plains = biomes.method_10272(key(class_7924.field_41236, "plains"), new class_1959(true, 0.8F, 0.4F), class_9248.BUILT_IN);
        scanData("dimension_type", (id, json) -> register(types, id, class_2874.fromJson(json)));
        scanData("worldgen/biome", (id, json) -> register(biomes, id, class_1959.fromJson(json)));
        class_5363 stem = new class_5363(overworldType, class_2897.overworld(plains));
        stems.method_10272(key(class_7924.field_41224, "overworld"), stem, class_9248.BUILT_IN);
        types.freeze();
        biomes.freeze();
        registryAccess = class_5455.fromRegistries(List.of(types, biomes, stems));

        class_3218 overworld = new class_3218(this, field_17200, field_23784, worldData, class_1937.field_25179, stem,
                field_17439.create(11), false, getWorldPath().toAbsolutePath().toString().hashCode(), List.of(), true, null);
        field_4589.put(class_1937.field_25179, overworld);
        // The other saved stems come back, each with its level over the overworld's data (the game's DerivedLevelData).
        class_2487 saved = worldData.levelStems();
        for (String id : saved.getAllKeys()) {
            class_5321<class_5363> key = class_5321.method_29179(class_7924.field_41224, class_2960.method_60654(id));
            if (stems.method_10250(key.method_29177())) continue;
            class_5363 decoded = class_5363.field_25411.decodeNbt(saved.get(id));
            class_5363 restored = new class_5363(types.method_46746(decoded.comp_1012().method_40230().orElseThrow()).orElseThrow(),
                    decoded.comp_1013());
            stems.method_10272(key, restored, class_9248.BUILT_IN);
            class_5321<class_1937> levelKey = class_5321.method_29179(class_7924.field_41223, key.method_29177());
            class_3218 level = new class_3218(this, field_17200, field_23784, new class_27(worldData, worldData.method_27859()), levelKey,
                    restored, field_17439.create(11), false, overworld.method_8412(), List.of(), false, null);
            overworld.method_8621().method_11983(new class_2780.class_3976(level.method_8621()));
            field_4589.put(levelKey, level);
        }
        stems.freeze();
        if (worldData.getSpawnPos().equals(class_2338.field_10980)) { // a new world: spawn on the surface at 0, 0
            overworld.method_8497(0, 0);
            worldData.setSpawn(new class_2338(0, overworld.method_8624(class_2902.class_2903.field_13197, 0, 0), 0));
        }
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    private static <T> class_5321<T> key(class_5321<? extends net.minecraft.class_2378<T>> registry, String path) {
        return class_5321.method_29179(registry, class_2960.method_60655("minecraft", path));
    }

    private static <T> void register(class_2370<T> registry, class_2960 id, T value) {
        if (!registry.method_10250(id)) registry.method_10272(class_5321.method_29179(registry.key(), id), value, class_9248.BUILT_IN);
    }

    /** Every data/&lt;ns&gt;/&lt;folder&gt;/&lt;name&gt;.json on the classpath, as id ns:name and its JSON. */
    private static void scanData(String folder, BiConsumer<class_2960, JsonObject> sink) {
        try {
            for (URL url : Collections.list(MinecraftServer.class.getClassLoader().getResources("data"))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                        // opened before
                    }
                }
                Path data = Path.of(uri);
                try (Stream<Path> namespaces = Files.list(data)) {
                    for (Path ns : namespaces.toList()) {
                        Path dir = ns.resolve(folder);
                        if (!Files.isDirectory(dir)) continue;
                        try (Stream<Path> files = Files.list(dir)) {
                            for (Path f : files.filter(p -> p.toString().endsWith(".json")).toList()) {
                                String name = f.getFileName().toString();
                                sink.accept(class_2960.method_60655(ns.getFileName().toString().replace("/", ""),
                                        name.substring(0, name.length() - 5)), JsonParser.parseString(Files.readString(f)).getAsJsonObject());
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stand-in own: a player logs in: it gets its saved state back, enters the player list and its level; Fabric's
     * INIT and Architectury's PLAYER_JOIN fire.
     */
    public class_3222 joinPlayer(GameProfile profile, java.util.function.Consumer<class_3222> connect) {
        profileCache.add(profile);
        class_3222 player = new class_3222(this, method_30002(), profile);
        new class_3244(this, player);
        playerList.placeNewPlayer(player);
        connect.accept(player);
        ServerPlayConnectionEvents.INIT.invoker().onPlayInit(player.field_13987, this);
        PlayerEvent.PLAYER_JOIN.invoker().join(player);
        return player;
    }

    /** Stand-in own: one server tick: every level ticks (clock, weather) and its entities, then END_SERVER_TICK fires. */
    public void tickServer() {
        for (class_3218 level : List.copyOf(field_4589.values())) {
            level.tick();
            List.copyOf(level.getEntities()).forEach(class_1297::tick);
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /**
     * Stand-in own: writes the players, every level (contents, saved data; the overworld's also the world data, with
     * every level stem through its codec) and the profile cache.
     */
    public void stopServer() {
        playerList.saveAll();
        class_2487 stems = new class_2487();
        for (var entry : registryAccess.method_30530(class_7924.field_41224).method_29722()) {
            stems.method_10566(entry.getKey().method_29177().toString(), class_5363.field_25411.encodeNbt(entry.getValue()));
        }
        worldData.setLevelStems(stems);
        for (class_3218 level : field_4589.values()) level.save();
        profileCache.save();
    }

    /** Stand-in own: makes the player an operator of the given level (0 takes it away); an online player's client is told. */
    public void setOp(UUID player, int level) {
        ops.put(player, level);
        class_3222 online = method_3760().method_14602(player);
        if (online != null) online.field_13987.deliver(new class_3244.PermissionLevel(level));
    }

    /** Stand-in own (Mojang name getProfilePermissions). */
    public int getProfilePermissions(GameProfile profile) {
        return ops.getOrDefault(profile.getId(), 0);
    }

    public class_5219 method_27728() {
        return worldData;
    }

    public class_3218 method_30002() {
        return field_4589.get(class_1937.field_25179);
    }

    public class_5455.class_6890 method_30611() {
        return registryAccess;
    }

    public Iterable<class_3218> method_3738() {
        return field_4589.values();
    }

    public class_3324 method_3760() {
        return playerList;
    }

    public class_3312 method_3793() {
        return profileCache;
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return field_4589.get(key);
    }

    /** Sends every player its level's clock. */
    public void method_49749() {
        for (class_3222 player : playerList.method_14571()) {
            class_3218 level = player.method_51469();
            player.field_13987.deliver(new class_3244.SetTime(level.method_27983(), level.method_8401().method_188(), level.method_8532()));
        }
    }

    /** The caller runs on the server's thread, the one that started it (Mojang name isSameThread). */
    public boolean method_18854() {
        return Thread.currentThread() == serverThread;
    }

    @Override
    public void execute(Runnable task) {
        task.run();
    }

    /** NeoForge's patch: the server's own level map. */
    public Map<class_5321<class_1937>, class_3218> forgeGetWorldMap() {
        return field_4589;
    }

    /** NeoForge's patch: the level list changed; this stand-in reads the map directly, so nothing to redo. */
    public void markWorldsDirty() {
    }
}

/*
 * Adds personaldimension levels to a running server and removes them again by editing the server's
 * level map and the stem registry through mixin accessors. getOrCreateLevel returns a level from
 * the map or builds one: it registers the stem by briefly clearing the registry's frozen flag,
 * constructs the class_3218, makes its border follow the overworld's border, puts it in the map
 * and notifies clients. reloadExistingDimensions does the same, without notifying, for every saved
 * folder that has no level in the map. removeLevel undoes these steps and deletes the folder.
 * BORDER_LISTENERS pairs each level made here with the listener removeLevel must detach.
 */
package com.prilavio.personaldimension.fabric.dimension;

import com.mojang.serialization.Lifecycle;
import com.prilavio.personaldimension.dimension.PersonalDimensionLevelData;
import com.prilavio.personaldimension.fabric.PersonalDimension;
import com.prilavio.personaldimension.fabric.mixin.LevelAccessor;
import com.prilavio.personaldimension.fabric.mixin.MappedRegistryAccessor;
import com.prilavio.personaldimension.fabric.mixin.MinecraftServerAccessor;
import com.prilavio.personaldimension.fabric.mixin.ServerLevelAccessor;
import com.prilavio.personaldimension.fabric.network.ModNetworking;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_27;
import net.minecraft.class_2370;
import net.minecraft.class_2378;
import net.minecraft.class_2780;
import net.minecraft.class_2806;
import net.minecraft.class_2960;
import net.minecraft.class_32;
import net.minecraft.class_3218;
import net.minecraft.class_3949;
import net.minecraft.class_5219;
import net.minecraft.class_5268;
import net.minecraft.class_5321;
import net.minecraft.class_5363;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_9248;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public final class DynamicDimensionManager {
    private DynamicDimensionManager() {
    }

    // Registry info used when programmatically inserting LevelStems at runtime.
    private static final class_9248 REGISTRATION_INFO = new class_9248(
        Optional.empty(),
        Lifecycle.stable()
    );

    /**
     * All four callbacks do nothing, and this one shared instance is passed to every level
     * constructed here.
     */
    private static final class_3949 EMPTY_PROGRESS_LISTENER = new class_3949() {
        @Override
        public void method_17669(class_1923 spawnPos) {
            // no-op
        }

        @Override
        public void method_17670(class_1923 pos, @Nullable class_2806 status) {
            // no-op
        }

        @Override
        public void method_17675() {
            // no-op
        }

        @Override
        public void method_17671() {
            // no-op
        }
    };

    /** The overworld border listener added for each level made here, taken off again by removeLevel. */
    private static final Map<class_5321<class_1937>, class_2780> BORDER_LISTENERS = new HashMap<>();

    /**
     * Callers put into and remove from the map returned here, and those edits are how levels get
     * added to and taken off the server.
     */
    private static Map<class_5321<class_1937>, class_3218> getLevelsMap(MinecraftServer server) {
        return ((MinecraftServerAccessor) server).getLevels();
    }

    /**
     * Recreates ServerLevel instances for existing personal dimension folders that are missing from the server's level map.
     */
    @SuppressWarnings("unchecked")
    public static void reloadExistingDimensions(MinecraftServer server, Function<class_5321<class_1937>, class_5363> stemFactory) {
        MinecraftServerAccessor serverAccessor = (MinecraftServerAccessor) server;
        class_32.class_5143 storage = serverAccessor.getStorageSource();
        class_3218 overworld = server.method_30002();
        class_5219 worldData = server.method_27728();
        Map<class_5321<class_1937>, class_3218> levels = getLevelsMap(server);

        // Levels of this mod are saved under dimensions/personaldimension/<path>, so the parent of
        // any such level's folder is the directory that gets scanned.
        Path levelTypeRoot = storage.method_27424(class_5321.method_29179(class_7924.field_41223,
                class_2960.method_60655("personaldimension", "any"))).getParent();
        // Nothing is reloaded when the path has no parent or the folder does not exist yet, for
        // example in a world that never saved a personal dimension.
        if (levelTypeRoot == null || !Files.exists(levelTypeRoot)) {
            return;
        }

        // Files.list must be closed, hence try-with-resources; an IOException from listing ends
        // the whole scan, while a failure on one folder is caught inside and skips only that
        // folder.
        try (Stream<Path> entries = Files.list(levelTypeRoot)) {
            entries.filter(Files::isDirectory).forEach(dir -> {
                // The folder name is the dimension path, e.g. "abc" maps to personaldimension:abc.
                String dimPath = dir.getFileName().toString();
                class_2960 dimId = class_2960.method_60655("personaldimension", dimPath);
                class_5321<class_1937> levelKey = class_5321.method_29179(class_7924.field_41223, dimId);

                // Levels already in the map, including ones created earlier this session, are left
                // alone, so a second call builds nothing twice.
                if (levels.containsKey(levelKey)) {
                    return;
                }

                try {
                    // stemFactory picks the stem for each reloaded level from its key; anything it
                    // throws is caught below like any other failure for this folder.
                    class_5363 stem = stemFactory.apply(levelKey);
                    class_5321<class_5363> stemKey = class_5321.method_29179(class_7924.field_41224, dimId);
                    class_2378<class_5363> registry = server.method_30611().method_30530(class_7924.field_41224);
                    // If the registry is not a class_2370 the stem is not registered, but the
                    // level is still built and added to the map.
                    if (registry instanceof class_2370<class_5363> mapped) {
                        registerStem(mapped, stemKey, stem);
                    }

                    // Reloaded levels always wrap worldData and its method_27859 result in
                    // PersonalDimensionLevelData, whereas getOrCreateLevel takes the data from a
                    // caller-given factory.
                    class_5268 levelData = new PersonalDimensionLevelData(
                        worldData,
                        worldData.method_27859()
                    );
                    Executor executor = serverAccessor.getExecutor();
                    // Same argument order as in createAndRegisterLevel, except that the boolean
                    // that takes tickTime there is fixed to true here.
                    class_3218 newLevel = new class_3218(
                        server,
                        executor,
                        storage,
                        levelData,
                        levelKey,
                        stem,
                        EMPTY_PROGRESS_LISTENER,
                        worldData.method_45556(),
                        overworld.method_8412(),
                        List.of(),
                        true,
                        null
                    );
                    // The listener is recorded in BORDER_LISTENERS under the level key so that
                    // removeLevel can detach it from the overworld border.
                    class_2780 borderListener = new class_2780.class_3976(newLevel.method_8621());
                    overworld.method_8621().method_11983(borderListener);
                    BORDER_LISTENERS.put(levelKey, borderListener);
                    levels.put(levelKey, newLevel);
                    PersonalDimension.LOGGER.info("已重载维度: {}", dimId);
                } catch (Exception e) {
                    PersonalDimension.LOGGER.error("重载维度失败: {}", dimId, e);
                }
            });
        } catch (IOException e) {
            PersonalDimension.LOGGER.error("扫描维度存档目录失败", e);
        }
    }

    /**
     * Gets an existing ServerLevel or dynamically creates a new one if lookup fails.
     */
    public static class_3218 getOrCreateLevel(
        MinecraftServer server,
        class_5321<class_1937> levelKey,
        Supplier<class_5363> stemFactory,
        Function<class_5219, class_5268> levelDataFactory,
        boolean tickTime
    ) {
        Map<class_5321<class_1937>, class_3218> levels = getLevelsMap(server);
        // A key already in the map is returned as it is, whether it was made here or loaded by the
        // server, and then stemFactory, levelDataFactory and tickTime are not used.
        class_3218 existing = levels.get(levelKey);
        if (existing != null) {
            return existing;
        }
        return createAndRegisterLevel(server, levels, levelKey, stemFactory, levelDataFactory, tickTime);
    }

    /**
     * Creates a new ServerLevel, registers its LevelStem in the dimension registry via unfrozen injection,
     * and adds it to the server's level map.
     */
    @SuppressWarnings("unchecked")
    private static class_3218 createAndRegisterLevel(
        MinecraftServer server,
        Map<class_5321<class_1937>, class_3218> levels,
        class_5321<class_1937> levelKey,
        Supplier<class_5363> stemFactory,
        Function<class_5219, class_5268> levelDataFactory,
        boolean tickTime
    ) {
        class_3218 overworld = server.method_30002();
        MinecraftServerAccessor serverAccessor = (MinecraftServerAccessor) server;

        // Register the LevelStem into the dimension registry.
        class_5321<class_5363> stemKey = class_5321.method_29179(class_7924.field_41224, levelKey.method_29177());
        // The stem takes the level's id, e.g. level personaldimension:abc gets stem
        // personaldimension:abc; stemFactory runs before the registry check, so it is called even
        // when registration then fails.
        class_5363 stem = stemFactory.get();
        class_2378<class_5363> stemRegistry = server.method_30611().method_30530(class_7924.field_41224);

        // Only a class_2370 can be unfrozen through MappedRegistryAccessor; any other registry
        // type reaches the IllegalStateException below, with nothing added to the level map.
        if (stemRegistry instanceof class_2370<class_5363> mappedRegistry) {
            registerStem(mappedRegistry, stemKey, stem);

            Executor executor = serverAccessor.getExecutor();
            class_32.class_5143 storageAccess = serverAccessor.getStorageSource();
            class_5219 worldData = server.method_27728();
            // levelDataFactory receives the server's worldData, and its result becomes the new
            // level's data object.
            class_5268 levelData = levelDataFactory.apply(worldData);

            class_3218 newLevel = new class_3218(
                server,
                executor,
                storageAccess,
                levelData,
                levelKey,
                stem,
                EMPTY_PROGRESS_LISTENER,
                worldData.method_45556(),
                overworld.method_8412(),
                List.of(),
                tickTime,
                null
            );

            // Make the new level's world border follow the overworld border, until removeLevel.
            class_2780 borderListener = new class_2780.class_3976(newLevel.method_8621());
            overworld.method_8621().method_11983(borderListener);
            BORDER_LISTENERS.put(levelKey, borderListener);

            // The level goes into the map only after its stem and border listener are set up.
            levels.put(levelKey, newLevel);

            // Clients learn of the key only after it is in the map; reloadExistingDimensions sends
            // no such update.
            ModNetworking.sendDimensionUpdateToAll(server, levelKey);
            PersonalDimension.LOGGER.info("已动态创建维度: {}", levelKey.method_29177());
            return newLevel;
        }

        throw new IllegalStateException("无法注册维度 " + stemKey.method_29177() + "：LEVEL_STEM 注册表不可写");
    }

    /**
     * Injects a new PersonalDimensionLevelData into an existing ServerLevel at runtime.
     * Also enables time ticking for the level.
     */
    public static void rebindLevelData(class_3218 level, class_27 data) {
        ((LevelAccessor) level).setLevelData(data);
        ((ServerLevelAccessor) level).setServerLevelData(data);
        ((ServerLevelAccessor) level).setTickTime(true);
    }

    /**
     * Closes, unregisters, and deletes a personal dimension and its files.
     */
    public static boolean removeLevel(MinecraftServer server, class_5321<class_1937> levelKey) {
        Map<class_5321<class_1937>, class_3218> levels = getLevelsMap(server);
        class_3218 level = levels.get(levelKey);
        // A key that is not in the map, because it was never created or was already removed, gives
        // false and changes nothing.
        if (level == null) {
            return false;
        }

        // Remove from server map first.
        levels.remove(levelKey);
        // The overworld border no longer updates the removed level's border.
        class_2780 borderListener = BORDER_LISTENERS.remove(levelKey);
        // Levels not built by this class have no entry in BORDER_LISTENERS, so there is nothing to
        // detach for them.
        if (borderListener != null) {
            server.method_30002().method_8621().method_35303(borderListener);
        }

        // Attempt to close the level.
        try {
            // A close failure is only logged; removal carries on, so the stem and files are still
            // removed.
            level.close();
        } catch (IOException e) {
            PersonalDimension.LOGGER.error("关闭维度 {} 失败", levelKey.method_29177(), e);
        }

        // Remove LevelStem from the dimension registry.
        unregisterStem(server, levelKey);

        // Delete level save files.
        deleteDimensionFiles(server, levelKey);

        // Returns true once the level has left the map, whatever the close, unregister or delete
        // steps logged along the way.
        ModNetworking.sendDimensionRemoveToAll(server, levelKey);
        PersonalDimension.LOGGER.info("已删除维度: {}", levelKey.method_29177());
        return true;
    }

    /**
     * Registers a LevelStem into a MappedRegistry by temporarily unfreezing it.
     */
    @SuppressWarnings("unchecked")
    private static void registerStem(class_2370<class_5363> registry, class_5321<class_5363> key, class_5363 value) {
        MappedRegistryAccessor<class_5363> accessor = (MappedRegistryAccessor<class_5363>) registry;
        // The previous flag is restored in finally, so a registry that was frozen is frozen again
        // even when method_10272 throws; that exception still reaches the caller.
        boolean wasFrozen = accessor.isFrozen();
        accessor.setFrozen(false);
        try {
            registry.method_10272(key, value, REGISTRATION_INFO);
        } finally {
            accessor.setFrozen(wasFrozen);
        }
        PersonalDimension.LOGGER.debug("已通过解冻注册 LevelStem: {}", key.method_29177());
    }

    /**
     * Unregisters a LevelStem from the dimension registry by directly manipulating
     * MappedRegistry internal collections via accessor.
     */
    @SuppressWarnings("unchecked")
    private static void unregisterStem(MinecraftServer server, class_5321<class_1937> levelKey) {
        // Same key derivation as in createAndRegisterLevel, so the stem found here is the one
        // registered for this level.
        class_5321<class_5363> stemKey = class_5321.method_29179(class_7924.field_41224, levelKey.method_29177());
        class_2378<class_5363> registry = server.method_30611().method_30530(class_7924.field_41224);

        if (registry instanceof class_2370<class_5363> mappedRegistry) {
            try {
                MappedRegistryAccessor<class_5363> accessor = (MappedRegistryAccessor<class_5363>) mappedRegistry;

                var byKey = accessor.getByKey();
                var holderEntry = byKey.remove(stemKey);
                // A stem that was never registered or was already removed ends the method before
                // any other collection is touched.
                if (holderEntry == null) {
                    return;
                }
                // The held value is needed because the by-value collection is keyed by the stem
                // itself rather than by its key.
                class_5363 value = holderEntry.comp_349();

                // Remove from backing collections directly via registry internals.
                accessor.getByLocation().remove(stemKey.method_29177());
                accessor.getByValue().remove(value);
                accessor.getRegistrationInfos().remove(stemKey);

                // Remove the holder from the ordered ID list and rebuild the ID map.
                List<class_6880.class_6883<class_5363>> byId = accessor.getById();
                // Removing from the list shifts every later holder down by one index.
                byId.remove(holderEntry);

                // Rebuild toId (map of LevelStem -> integer ID) since indices shifted after removal.
                Map<class_5363, Integer> toId = accessor.getToId();
                // Example: holders A, B, C at 0, 1, 2; removing B leaves A at 0 and C at 1, so
                // toId is cleared and refilled from the list rather than adjusted entry by entry.
                toId.clear();
                for (int i = 0; i < byId.size(); i++) {
                    toId.put(byId.get(i).comp_349(), i);
                }
            } catch (Exception e) {
                // Exceptions from the internals are logged, not thrown, so removeLevel still goes
                // on to delete the files.
                PersonalDimension.LOGGER.error("无法从 MappedRegistry 移除 stem: {}", stemKey.method_29177(), e);
            }
        } else {
            PersonalDimension.LOGGER.warn("LEVEL_STEM 注册表不可写，无法移除 stem: {}", stemKey.method_29177());
        }
    }

    private static void deleteDimensionFiles(MinecraftServer server, class_5321<class_1937> levelKey) {
        class_32.class_5143 storage = ((MinecraftServerAccessor) server).getStorageSource();
        // The folder comes from method_27424 for the level key, the same lookup
        // reloadExistingDimensions uses to find the directory it scans.
        Path dimensionPath = storage.method_27424(levelKey);
        if (!Files.exists(dimensionPath)) {
            return;
        }
        try (Stream<Path> walk = Files.walk(dimensionPath)) {
            // Reverse order puts deeper paths first, e.g. abc/region/x before abc/region before
            // abc, so each directory is already empty when its turn comes.
            walk.sorted(Comparator.reverseOrder()).forEach(p -> {
                try {
                    // A path that fails is logged and skipped; its parent directories are then not
                    // empty, fail as well and are logged in turn.
                    Files.deleteIfExists(p);
                } catch (IOException e) {
                    PersonalDimension.LOGGER.warn("删除维度文件失败: {}", p, e);
                }
            });
        } catch (IOException e) {
            PersonalDimension.LOGGER.error("删除维度目录失败: {}", dimensionPath, e);
        }
    }
}

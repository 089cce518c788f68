/*
 * Creates, rebinds and removes server levels while the server is running. getOrCreateLevel returns
 * the level already in the server's world map, or builds one: it registers a LevelStem under the
 * level's location, constructs a ServerLevel that shares the overworld's seed and executor, and
 * links its border to the overworld. It then puts the level in the map, fires the load event and
 * tells clients. removeLevel undoes this in order: it drops the map entry, fires unload, closes
 * the level, unregisters the stem, deletes the folder and notifies clients.
 */
package com.prilavio.personaldimension.neoforge.dimension;

import com.mojang.serialization.Lifecycle;
import com.prilavio.personaldimension.dimension.PersonalDimensionLevelData;
import com.prilavio.personaldimension.neoforge.PersonalDimension;
import com.prilavio.personaldimension.neoforge.network.ModNetworking;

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

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.progress.ChunkProgressListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.border.BorderChangeListener;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.level.storage.WorldData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

public final class DynamicDimensionManager {
    private DynamicDimensionManager() {}

    /** 运行期注册 stem 时使用的注册信息（无已知版本，stable 生命周期）。 */
    private static final RegistrationInfo REGISTRATION_INFO
            = new RegistrationInfo(Optional.empty(), Lifecycle.stable());

    /** The overworld border listener added for each level made here, taken off again by removeLevel. */
    private static final Map<ResourceKey<Level>, BorderChangeListener> BORDER_LISTENERS = new HashMap<>();

    /**
     * The factories are called only when no level is mapped under levelKey, so repeated calls with
     * the same key return the same instance.
     */
    public static ServerLevel getOrCreateLevel(
            MinecraftServer server,
            ResourceKey<Level> levelKey,
            Supplier<LevelStem> stemFactory,
            Function<WorldData, ServerLevelData> levelDataFactory,
            boolean tickTime
    ) {
        Map<ResourceKey<Level>, ServerLevel> levels = server.forgeGetWorldMap();
        ServerLevel existing = levels.get(levelKey);
        if (existing != null) {
            return existing;
        }
        return createAndRegisterLevel(server, levels, levelKey, stemFactory, levelDataFactory, tickTime);
    }

    private static ServerLevel createAndRegisterLevel(
            MinecraftServer server,
            Map<ResourceKey<Level>, ServerLevel> levels,
            ResourceKey<Level> levelKey,
            Supplier<LevelStem> stemFactory,
            Function<WorldData, ServerLevelData> levelDataFactory,
            boolean tickTime
    ) {
        ServerLevel overworld = server.overworld();
        // The stem key reuses the level key's location, and unregisterStem relies on this to find
        // the stem again.
        ResourceKey<LevelStem> stemKey = ResourceKey.create(Registries.LEVEL_STEM, levelKey.location());
        LevelStem stem = stemFactory.get();

        Registry<LevelStem> stemRegistry = server.registryAccess().registryOrThrow(Registries.LEVEL_STEM);
        // Registering needs direct MappedRegistry access, so any other registry type aborts here
        // before anything has been changed.
        if (!(stemRegistry instanceof MappedRegistry<LevelStem> mappedRegistry)) {
            throw new IllegalStateException(
                    "无法注册维度 " + stemKey.location() + "：LEVEL_STEM 注册表不可写");
        }
        // register would fail on a frozen registry, and nothing here freezes it again afterward.
        mappedRegistry.unfreeze();
        mappedRegistry.register(stemKey, stem, REGISTRATION_INFO);

        ChunkProgressListener listener = server.progressListenerFactory.create(11);
        Executor executor = server.executor;
        LevelStorageSource.LevelStorageAccess storageAccess = server.storageSource;
        WorldData worldData = server.getWorldData();
        // The factory gets the server's WorldData and returns the per-level data that the new
        // level reads and writes, such as time and weather.
        ServerLevelData levelData = levelDataFactory.apply(worldData);

        // The debug flag and seed come from the server and the overworld, so the world seed is the
        // same as the main world's; the level gets no custom spawners and null random sequences.
        ServerLevel newLevel = new ServerLevel(
                server,
                executor,
                storageAccess,
                levelData,
                levelKey,
                stem,
                listener,
                worldData.isDebugWorld(),
                overworld.getSeed(),
                List.of(),
                tickTime,
                null
        );

        // The delegate listener copies every later change to the overworld border onto this
        // level's border, until removeLevel takes it off.
        BorderChangeListener borderListener =
                new BorderChangeListener.DelegateBorderChangeListener(newLevel.getWorldBorder());
        overworld.getWorldBorder().addListener(borderListener);
        BORDER_LISTENERS.put(levelKey, borderListener);

        // The level is ticked only once it is in the map, and markWorldsDirty makes the server
        // refresh its cached collection of levels.
        levels.put(levelKey, newLevel);
        server.markWorldsDirty();
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(newLevel));
        ModNetworking.sendDimensionUpdateToAll(server, levelKey);
        PersonalDimension.LOGGER.info("已动态创建维度: {}", levelKey.location());
        return newLevel;
    }

    /** 将维度切换到给定的存档数据，并开启时间推进。 */
    public static void rebindLevelData(ServerLevel level, PersonalDimensionLevelData data) {
        // ServerLevel keeps levelData and serverLevelData as separate fields, so both are
        // repointed, and data must serve as both types.
        level.levelData = data;
        level.serverLevelData = data;
        level.tickTime = true;
    }

    /**
     * Returns false and changes nothing when no level is mapped. The map entry is removed first so
     * the level stops being ticked before it is unloaded and closed.
     */
    public static boolean removeLevel(MinecraftServer server, ResourceKey<Level> levelKey) {
        Map<ResourceKey<Level>, ServerLevel> levels = server.forgeGetWorldMap();
        ServerLevel level = levels.get(levelKey);
        if (level == null) {
            return false;
        }

        levels.remove(levelKey);
        server.markWorldsDirty();
        // The overworld border no longer updates the removed level's border.
        BorderChangeListener borderListener = BORDER_LISTENERS.remove(levelKey);
        if (borderListener != null) {
            server.overworld().getWorldBorder().removeListener(borderListener);
        }
        NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));

        try {
            // A failure to close is only logged, so the stem and files are still cleaned up
            // afterward.
            level.close();
        } catch (IOException e) {
            PersonalDimension.LOGGER.error("关闭维度 {} 失败", levelKey.location(), e);
        }

        unregisterStem(server, levelKey);
        deleteDimensionFiles(server, levelKey);
        ModNetworking.sendDimensionRemoveToAll(server, levelKey);
        PersonalDimension.LOGGER.info("已删除维度: {}", levelKey.location());
        return true;
    }

    /** 从 stem registry 反注册（移除 byKey/byLocation/byValue/registrationInfos/byId，并重建 toId）。 */
    private static void unregisterStem(MinecraftServer server, ResourceKey<Level> levelKey) {
        ResourceKey<LevelStem> stemKey = ResourceKey.create(Registries.LEVEL_STEM, levelKey.location());
        Registry<LevelStem> registry = server.registryAccess().registryOrThrow(Registries.LEVEL_STEM);
        if (!(registry instanceof MappedRegistry<LevelStem> mapped)) {
            PersonalDimension.LOGGER.warn("LEVEL_STEM 注册表不可写，无法移除 stem: {}", stemKey.location());
            return;
        }

        // Removing from byKey also checks that the stem exists: with no reference, the other maps
        // are left untouched.
        Holder.Reference<LevelStem> ref = mapped.byKey.remove(stemKey);
        if (ref == null) {
            return;
        }
        LevelStem stem = ref.value();
        mapped.byLocation.remove(stemKey.location());
        mapped.byValue.remove(stem);
        mapped.registrationInfos.remove(stemKey);
        mapped.byId.remove(ref);
        // Removing from byId shifts every later entry down, so toId is rebuilt. For example,
        // [A,B,C] minus B becomes [A,C], and C's id changes from 2 to 1.
        mapped.toId.clear();
        for (int i = 0; i < mapped.byId.size(); i++) {
            mapped.toId.put(mapped.byId.get(i).value(), i);
        }
    }

    /**
     * If the dimension folder is missing, nothing happens.
     */
    private static void deleteDimensionFiles(MinecraftServer server, ResourceKey<Level> levelKey) {
        LevelStorageSource.LevelStorageAccess storage = server.storageSource;
        Path dimensionPath = storage.getDimensionPath(levelKey);
        if (!Files.exists(dimensionPath)) {
            return;
        }

        try (Stream<Path> walk = Files.walk(dimensionPath)) {
            // Reverse order puts deeper paths before their parents, so files go before their
            // folders: dim/region/r.0.0.mca, then dim/region, then dim. A file that fails to
            // delete is logged, and its parent folders then stay in place.
            walk.sorted(Comparator.reverseOrder()).forEach(path -> {
                try {
                    Files.deleteIfExists(path);
                } catch (IOException ex) {
                    PersonalDimension.LOGGER.warn("删除维度文件失败: {}", path, ex);
                }
            });
        } catch (IOException e) {
            PersonalDimension.LOGGER.error("删除维度目录失败: {}", dimensionPath, e);
        }
    }
}

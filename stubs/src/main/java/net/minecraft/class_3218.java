// Stand-in for the game's ServerLevel (Mojang name), intermediary net.minecraft.class_3218.
package net.minecraft;

import dev.architectury.event.events.common.EntityEvent;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Executor;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

/**
 * A server level: its folder (the storage's dimension path) holds chunks.dat (blocks, biomes, block entities;
 * for the level holding the world's main data, that data too) and data/ (its saved data). It loads them when
 * built and writes them on save().
 */
public class class_3218 extends class_1937 {
    private static final String CONTENTS_FILE = "chunks.dat";
    private final MinecraftServer server;
    /** Public and not final: NeoForge's access transformer opens it; the Fabric accessor mixin sets it. */
    public class_5268 field_24456;
    /** Public and not final: NeoForge's access transformer opens it; the Fabric accessor mixin sets it. */
    public boolean field_25143;
    private final class_2794 generator;
    private final long seed;
    private final Path folder;
    private final class_3215 chunkSource;
    private final class_26 dataStorage;

    public class_3218(MinecraftServer server, Executor executor, class_32.class_5143 storage, class_5268 levelData,
            class_5321<class_1937> dimension, class_5363 stem, class_3949 progressListener, boolean isDebug, long seed,
            List<class_5304> customSpawners, boolean tickTime, @Nullable class_8565 randomSequences) {
        super(levelData, dimension, server.method_30611(), stem.comp_1012().comp_349(), false, seed);
        this.server = server;
        this.field_24456 = levelData;
        this.field_25143 = tickTime;
        this.generator = stem.comp_1013();
        this.seed = seed;
        this.folder = storage.method_27424(dimension);
        this.chunkSource = new class_3215(this);
        this.dataStorage = new class_26(folder.resolve("data"), server.method_30611());
        load();
    }

    @Override
    protected class_2794 generator() {
        return generator;
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    public class_3215 method_14178() {
        return chunkSource;
    }

    public class_26 method_17983() {
        return dataStorage;
    }

    public long method_8412() {
        return seed;
    }

    public List<class_3222> method_18456() {
        return getEntities().stream().filter(e -> e instanceof class_3222).map(e -> (class_3222) e).toList();
    }

    /** Mixin target (EntityJoinLevelMixin); fires Architectury's EntityEvent.ADD through Level's version. */
    @Override
    public boolean method_8649(class_1297 entity) {
        return super.method_8649(entity);
    }

    /** Stand-in's own (Mojang name addNewPlayer): the player joins this level (Architectury's EntityEvent.ADD fires). */
    public void addPlayer(class_3222 player) {
        addEntity(player);
    }

    /** Stand-in's own (Mojang name removePlayerImmediately): the player leaves this level. */
    public void removePlayer(class_3222 player) {
        removeEntity(player);
    }

    /** The players that see the block get its block entity's update packet, if it has one. */
    @Override
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
        class_2586 blockEntity = blockEntities().get(pos);
        class_2596<?> packet = blockEntity == null ? null : blockEntity.method_38235();
        if (packet != null) {
            for (class_3222 player : chunkSource.field_17254.method_17210(new class_1923(pos), false)) {
                player.field_13987.method_14364(packet);
            }
        }
    }

    /** Where a bolt aimed at pos lands: the top of its column. Public: NeoForge's access transformer opens it. */
    public class_2338 method_18210(class_2338 pos) {
        return new class_2338(pos.method_10263(), method_8624(class_2902.class_2903.field_13197, pos.method_10263(), pos.method_10260()), pos.method_10260());
    }

    /**
     * Stand-in's own: a natural spawn attempt. Makes the mob at pos, asks Architectury's
     * EntityEvent.LIVING_CHECK_SPAWN (NATURAL) and adds it unless refused; answers the added entity or null.
     */
    @Nullable
    public class_1297 spawnNaturally(class_1299<?> type, class_2338 pos) {
        class_1297 entity = type.method_5883(this);
        double x = pos.method_10263() + 0.5, y = pos.method_10264(), z = pos.method_10260() + 0.5;
        entity.moveTo(x, y, z, 0, 0);
        if (entity instanceof class_1309 living && Boolean.FALSE.equals(EntityEvent.LIVING_CHECK_SPAWN.invoker()
                .canSpawn(living, this, x, y, z, class_3730.field_16459, null).value())) {
            return null;
        }
        return method_8649(entity) ? entity : null;
    }

    /**
     * Stand-in's own (Mojang name tick): one game tick of the level's clock (when it ticks time) and, under an
     * open sky, its weather cycle and rain and thunder levels.
     */
    public void tick() {
        class_5268 data = field_24456;
        if (field_25143) {
            data.method_29034(data.method_188() + 1);
            data.method_29035(data.method_217() + 1);
        }
        if (!dimensionType().hasSkyLight()) {
            return;
        }
        if (data.method_155() > 0) {
            data.method_167(data.method_155() - 1);
            data.method_157(false);
            data.method_147(false);
        } else {
            int thunder = data.method_145();
            if (thunder > 0) {
                if (--thunder == 0) {
                    data.method_147(!data.method_203());
                }
            } else {
                thunder = data.method_203() ? 3600 + field_9229.method_43048(12000) : 12000 + field_9229.method_43048(168000);
            }
            data.method_173(thunder);
            int rain = data.method_190();
            if (rain > 0) {
                if (--rain == 0) {
                    data.method_157(!data.method_156());
                }
            } else {
                rain = data.method_156() ? 12000 + field_9229.method_43048(12000) : 12000 + field_9229.method_43048(168000);
            }
            data.method_164(rain);
        }
        rainLevel = Math.clamp(rainLevel + (data.method_156() ? 0.01f : -0.01f), 0f, 1f);
        thunderLevel = Math.clamp(thunderLevel + (data.method_156() && data.method_203() ? 0.01f : -0.01f), 0f, 1f);
    }

    /** Stand-in's own (Mojang name save): writes chunks, block entities, the world's main data (overworld), then the saved data. */
    public void save() {
        class_2487 root = new class_2487();
        class_2499 chunks = new class_2499();
        savedChunks.values().forEach(chunks::add);
        for (class_2818 chunk : loadedChunks()) {
            chunks.add(saveChunk(chunk));
        }
        root.method_10566("Chunks", chunks);
        class_2499 blockEntities = new class_2499();
        blockEntities().forEach((pos, blockEntity) -> {
            class_2487 tag = new class_2487();
            tag.method_10569("x", pos.method_10263());
            tag.method_10569("y", pos.method_10264());
            tag.method_10569("z", pos.method_10260());
            tag.method_10566("Data", blockEntity.saveWithoutMetadata(method_30349()));
            blockEntities.add(tag);
        });
        root.method_10566("BlockEntities", blockEntities);
        if (field_24456 instanceof class_5219.PrimaryLevelData primary) {
            root.method_10566("LevelData", primary.save());
        }
        try {
            class_2507.write(root, folder.resolve(CONTENTS_FILE));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        dataStorage.save();
    }

    private void load() {
        class_2487 root;
        try {
            root = class_2507.read(folder.resolve(CONTENTS_FILE));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (root == null) {
            return;
        }
        if (root.method_10545("LevelData") && field_24456 instanceof class_5219.PrimaryLevelData primary) {
            primary.load(root.method_10562("LevelData"));
            rainLevel = primary.method_156() ? 1 : 0;
            thunderLevel = primary.method_156() && primary.method_203() ? 1 : 0;
        }
        class_2499 chunks = root.method_10554("Chunks", 10);
        for (int i = 0; i < chunks.size(); i++) {
            class_2487 chunk = chunks.method_10602(i);
            savedChunks.put(new class_1923(chunk.method_10550("X"), chunk.method_10550("Z")), chunk);
        }
        class_2499 blockEntities = root.method_10554("BlockEntities", 10);
        for (int i = 0; i < blockEntities.size(); i++) {
            class_2487 tag = blockEntities.method_10602(i);
            class_2586 blockEntity = method_8321(new class_2338(tag.method_10550("x"), tag.method_10550("y"), tag.method_10550("z")));
            if (blockEntity != null) {
                blockEntity.loadWithComponents(tag.method_10562("Data"), method_30349());
            }
        }
    }
}

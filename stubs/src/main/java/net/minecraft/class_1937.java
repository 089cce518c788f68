// Stand-in for the game's Level (Mojang name), intermediary net.minecraft.class_1937.
package net.minecraft;

import dev.architectury.event.events.common.EntityEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps block states by chunk (a chunk is filled by the level's generator, or from its saved form, when first
 * read), block entities, entities, weather levels and the world border; clock and weather values live in the
 * level data.
 */
public abstract class class_1937 implements class_1936, class_5424, class_5539, AutoCloseable {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", "overworld"));
    public final boolean field_9236;
    public final class_5819 field_9229;
    /** Public and not final: NeoForge's access transformer opens it; the Fabric accessor mixin sets it. */
    public class_5269 field_9232;
    private final class_5321<class_1937> dimension;
    private final class_2874 dimensionType;
    private final class_5455 registryAccess;
    private final class_2784 worldBorder = new class_2784();
    private final Map<class_1923, class_2818> chunks = new HashMap<>();
    /** Saved chunks not read yet, by position. */
    protected final Map<class_1923, class_2487> savedChunks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    private final List<class_1297> entities = new ArrayList<>();
    protected float rainLevel;
    protected float thunderLevel;

    protected class_1937(class_5269 levelData, class_5321<class_1937> dimension, class_5455 registryAccess, class_2874 dimensionType, boolean isClientSide, long seed) {
        this.field_9232 = levelData;
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.dimensionType = dimensionType;
        this.field_9236 = isClientSide;
        this.field_9229 = class_5819.create(seed ^ dimension.method_29177().hashCode());
        if (levelData.method_156()) {
            rainLevel = 1;
            thunderLevel = levelData.method_203() ? 1 : 0;
        }
    }

    /** The generator that fills new chunks; null: they stay empty. */
    @Nullable
    protected class_2794 generator() {
        return null;
    }

    public class_5321<class_1937> method_27983() {
        return dimension;
    }

    /** Stand-in's own (Mojang name dimensionType). */
    public class_2874 dimensionType() {
        return dimensionType;
    }

    @Override
    public boolean method_8608() {
        return field_9236;
    }

    @Override
    public class_5217 method_8401() {
        return field_9232;
    }

    @Override
    public int method_31605() {
        return dimensionType.height();
    }

    @Override
    public int method_31607() {
        return dimensionType.minY();
    }

    public class_5455 method_30349() {
        return registryAccess;
    }

    public class_2784 method_8621() {
        return worldBorder;
    }

    public class_2338 method_43126() {
        return field_9232.getSpawnPos();
    }

    @Override
    public long dayTime() {
        return field_9232.method_217();
    }

    public long method_8532() {
        return field_9232.method_217();
    }

    // ---- chunks and blocks ----

    public class_2818 method_8497(int x, int z) {
        class_1923 pos = new class_1923(x, z);
        class_2818 chunk = chunks.get(pos);
        if (chunk == null) {
            chunk = new class_2818(this, pos, null);
            class_2794 generator = generator();
            if (generator != null) {
                fillBiomes(chunk, generator.method_12098());
            }
            class_2487 saved = savedChunks.remove(pos);
            if (saved != null) {
                loadChunk(chunk, saved);
            } else if (generator != null) {
                generator.method_12088(null, null, null, chunk).join();
            }
            chunk.method_12008(false);
            chunks.put(pos, chunk);
        }
        return chunk;
    }

    @SuppressWarnings("unchecked")
    private void fillBiomes(class_2818 chunk, class_1966 source) {
        class_2826[] sections = chunk.method_12006();
        for (int i = 0; i < sections.length; i++) {
            class_2841<class_6880<class_1959>> cells = (class_2841<class_6880<class_1959>>) sections[i].method_38294();
            for (int x = 0; x < 4; x++) {
                for (int y = 0; y < 4; y++) {
                    for (int z = 0; z < 4; z++) {
                        cells.method_35321(x, y, z, resolveBiome(source.getNoiseBiome(chunk.getPos().field_9181 * 4 + x,
                            (method_31607() >> 2) + i * 4 + y, chunk.getPos().field_9180 * 4 + z)));
                    }
                }
            }
        }
    }

    /** A holder that names its biome by key only (a decoded biome source) is looked up in the registries. */
    class_6880<class_1959> resolveBiome(class_6880<class_1959> holder) {
        return holder.comp_349() != null ? holder
            : registryAccess.method_46762(class_7924.field_41236).method_46747(holder.method_40230().orElseThrow());
    }

    /** Stand-in's own (Mojang name getBiome): the biome of the 4x4x4 cell holding pos. */
    public class_6880<class_1959> getBiome(class_2338 pos) {
        int y = class_3532.method_15340(pos.method_10264(), method_31607(), method_31600() - 1) - method_31607();
        return method_8497(pos.method_10263() >> 4, pos.method_10260() >> 4).method_12006()[y >> 4].method_38294()
            .method_12321((pos.method_10263() & 15) >> 2, (y & 15) >> 2, (pos.method_10260() & 15) >> 2);
    }

    /** Stand-in's own: the chunks read so far. */
    public Iterable<class_2818> loadedChunks() {
        return chunks.values();
    }

    // ---- saved form of a chunk: palettes, then each section as a string of palette indexes ----

    /** Stand-in's own: the chunk's blocks and biomes as a tag. */
    protected class_2487 saveChunk(class_2818 chunk) {
        Map<class_2680, Integer> states = new LinkedHashMap<>();
        Map<String, Integer> biomes = new LinkedHashMap<>();
        class_2499 sections = new class_2499();
        for (class_2826 section : chunk.method_12006()) {
            StringBuilder blocks = new StringBuilder(4096);
            StringBuilder cells = new StringBuilder(64);
            for (int i = 0; i < 4096; i++) {
                class_2680 state = section.getBlockState(i & 15, i >> 8, (i >> 4) & 15);
                blocks.append((char) (int) states.computeIfAbsent(state, s -> states.size()));
            }
            for (int i = 0; i < 64; i++) {
                class_6880<class_1959> biome = section.method_38294().method_12321(i & 3, i >> 4, (i >> 2) & 3);
                String id = biome == null ? "" : biome.method_40230().map(k -> k.method_29177().toString()).orElse("");
                cells.append((char) (int) biomes.computeIfAbsent(id, b -> biomes.size()));
            }
            class_2487 tag = new class_2487();
            tag.method_10582("Blocks", blocks.toString());
            tag.method_10582("Biomes", cells.toString());
            sections.add(tag);
        }
        class_2499 statePalette = new class_2499();
        for (class_2680 state : states.keySet()) {
            class_2487 entry = new class_2487();
            ((Map<?, ?>) class_2680.field_24734.encodePlain(state)).forEach((k, v) -> entry.method_10582((String) k, v.toString()));
            statePalette.add(entry);
        }
        class_2499 biomePalette = new class_2499();
        biomes.keySet().forEach(id -> biomePalette.add(class_2519.method_23256(id)));
        class_2487 tag = new class_2487();
        tag.method_10569("X", chunk.getPos().field_9181);
        tag.method_10569("Z", chunk.getPos().field_9180);
        tag.method_10566("Palette", statePalette);
        tag.method_10566("BiomePalette", biomePalette);
        tag.method_10566("Sections", sections);
        return tag;
    }

    @SuppressWarnings("unchecked")
    private void loadChunk(class_2818 chunk, class_2487 tag) {
        List<class_2680> states = new ArrayList<>();
        for (class_2520 entry : tag.method_10554("Palette", 10)) {
            Map<String, Object> plain = new HashMap<>();
            ((class_2487) entry).getAllKeys().forEach(k -> plain.put(k, ((class_2487) entry).method_10558(k)));
            states.add(class_2680.field_24734.decodePlain(plain));
        }
        List<class_6880<class_1959>> biomes = new ArrayList<>();
        class_2499 biomeIds = tag.method_10554("BiomePalette", 8);
        for (int i = 0; i < biomeIds.size(); i++) {
            String id = biomeIds.method_10608(i);
            biomes.add(id.isEmpty() ? null : registryAccess.method_46762(class_7924.field_41236)
                .method_46746(class_5321.method_29179(class_7924.field_41236, class_2960.method_60654(id))).orElse(null));
        }
        class_2499 sections = tag.method_10554("Sections", 10);
        for (int s = 0; s < sections.size() && s < chunk.method_12006().length; s++) {
            class_2826 section = chunk.method_12006()[s];
            String blocks = sections.method_10602(s).method_10558("Blocks");
            String cells = sections.method_10602(s).method_10558("Biomes");
            for (int i = 0; i < 4096; i++) {
                section.setBlockState(i & 15, i >> 8, (i >> 4) & 15, states.get(blocks.charAt(i)));
            }
            for (int i = 0; i < 64; i++) {
                class_6880<class_1959> biome = biomes.get(cells.charAt(i));
                if (biome != null) {
                    ((class_2841<class_6880<class_1959>>) section.method_38294()).method_35321(i & 3, i >> 4, (i >> 2) & 3, biome);
                }
            }
        }
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return method_8497(pos.method_10263() >> 4, pos.method_10260() >> 4)
            .getBlockState(pos.method_10263() & 15, pos.method_10264(), pos.method_10260() & 15);
    }

    /** Sets a state; flags 1: neighbours are told, 2: clients get the block entity's data. False when nothing changed. */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        pos = pos.immutable();
        class_2680 old = method_8497(pos.method_10263() >> 4, pos.method_10260() >> 4).method_12010(pos, state, false);
        if (old == null) {
            return false;
        }
        old.onRemove(this, pos, state, false);
        class_2586 blockEntity = blockEntities.get(pos);
        if (blockEntity != null) {
            blockEntity.setBlockState(state);
        } else if (state.hasBlockEntity()) {
            method_8321(pos);
        }
        if ((flags & 2) != 0) {
            method_8413(pos, old, state, flags);
        }
        if ((flags & 1) != 0) {
            updateNeighborsAt(pos, state.method_26204());
        }
        return true;
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        return method_8652(pos, state, 3);
    }

    /** Stand-in's own (Mojang name updateNeighborsAt): the six neighbours run neighborChanged. */
    public void updateNeighborsAt(class_2338 pos, class_2248 block) {
        for (class_2350 side : class_2350.values()) {
            class_2338 neighbor = side.relative(pos);
            method_8320(neighbor).neighborChanged(this, neighbor, block, pos, false);
        }
    }

    public boolean method_49803(class_2338 pos) {
        for (class_2350 side : class_2350.values()) {
            if (method_8320(side.relative(pos)).getSignal() > 0) {
                return true;
            }
        }
        return false;
    }

    public abstract void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags);

    /** The block entity at pos; one is made when the state there has a block entity and none exists yet. */
    @Override
    @Nullable
    public class_2586 method_8321(class_2338 pos) {
        class_2586 blockEntity = blockEntities.get(pos);
        class_2680 state;
        if (blockEntity == null && (state = method_8320(pos)).hasBlockEntity()) {
            blockEntity = ((class_2343) state.method_26204()).method_10123(pos.immutable(), state);
            if (blockEntity != null) {
                setBlockEntity(blockEntity);
            }
        }
        return blockEntity;
    }

    /** Stand-in's own (Mojang name setBlockEntity). */
    public void setBlockEntity(class_2586 blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    /** Stand-in's own (Mojang name removeBlockEntity). */
    public void removeBlockEntity(class_2338 pos) {
        blockEntities.remove(pos);
    }

    /** Stand-in's own: the block entities, by position. */
    public Map<class_2338, class_2586> blockEntities() {
        return blockEntities;
    }

    /** The height above the top block the type matches; the level's bottom where the chunk is not loaded (read) yet. */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        class_2818 chunk = chunks.get(new class_1923(x >> 4, z >> 4));
        if (chunk == null) {
            return method_31607();
        }
        for (int y = method_31600() - 1; y >= method_31607(); y--) {
            if (type.method_16402().test(chunk.getBlockState(x & 15, y, z & 15))) {
                return y + 1;
            }
        }
        return method_31607();
    }

    // ---- weather ----

    /** Stand-in's own (Mojang name isRaining): the rain level is past 0.2. */
    public boolean isRaining() {
        return rainLevel > 0.2f;
    }

    /** Stand-in's own (Mojang name isThundering): the thunder level is past 0.9 (while it rains). */
    public boolean isThundering() {
        return isRaining() && thunderLevel > 0.9f;
    }

    /** Stand-in's own (Mojang name getRainLevel): 0..1, moves towards the level data's rain state as the level ticks. */
    public float getRainLevel() {
        return rainLevel;
    }

    /** Rain falls on the block: it rains, the sky is open above it and its biome rains. */
    public boolean method_8520(class_2338 pos) {
        return isRaining() && dimensionType.hasSkyLight()
            && pos.method_10264() >= method_8624(class_2902.class_2903.field_13197, pos.method_10263(), pos.method_10260())
            && getBiome(pos).comp_349().rains();
    }

    // ---- entities ----

    /** Adds the entity unless a listener of Architectury's EntityEvent.ADD refuses it. */
    public boolean method_8649(class_1297 entity) {
        return addEntity(entity);
    }

    /** Stand-in's own (Mojang name addEntity): the common path of fresh entities and joining players. */
    protected boolean addEntity(class_1297 entity) {
        if (entities.contains(entity) || Boolean.FALSE.equals(EntityEvent.ADD.invoker().add(entity, this).value())) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    /** Stand-in's own (Mojang name getEntities().getAll()): the entities in this level. */
    public List<class_1297> getEntities() {
        return entities;
    }

    /** Stand-in's own (Mojang name removeEntity-like): the entity leaves this level's list. */
    public void removeEntity(class_1297 entity) {
        entities.remove(entity);
    }

    @Override
    @Nullable
    public abstract MinecraftServer method_8503();

    @Override
    public void close() throws IOException {
        entities.clear();
        chunks.clear();
    }
}

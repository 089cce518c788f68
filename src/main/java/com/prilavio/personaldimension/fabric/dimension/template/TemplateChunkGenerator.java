/*
 * Chunk generator that stamps the same 16×16 template stack into every chunk, starting at the
 * template's baseY. It answers height and column queries from the template alone, without reading
 * world state. CODEC stores it as a biome source plus the template. method_12088 writes blocks and
 * updates two heightmaps, and the height and column queries repeat the same layer arithmetic so
 * they agree with what was written. Carving, surface, mob spawning and debug info do nothing, and
 * the build range is a fixed -64 start with a 384 span.
 */
package com.prilavio.personaldimension.fabric.dimension.template;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.prilavio.personaldimension.PersonalDimension;
import com.prilavio.personaldimension.dimension.template.DimensionTemplate;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1966;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_2893;
import net.minecraft.class_2902;
import net.minecraft.class_3233;
import net.minecraft.class_4543;
import net.minecraft.class_4966;
import net.minecraft.class_5138;
import net.minecraft.class_5539;
import net.minecraft.class_6748;
import net.minecraft.class_7138;

/**
 * A chunk generator that paints a {@link DimensionTemplate} into an otherwise-empty
 * void world. Every chunk gets the same block stack starting at {@code baseY}.
 */
public class TemplateChunkGenerator extends class_2794 {
    /**
     * biome_source and template are the keys expected in serialized data; renaming them changes
     * what the codec reads and writes.
     */
    public static final MapCodec<TemplateChunkGenerator> CODEC =
            RecordCodecBuilder.mapCodec(instance -> instance.group(
                    class_1966.field_24713.fieldOf("biome_source").forGetter(class_2794::method_12098),
                    DimensionTemplate.CODEC.fieldOf("template").forGetter(TemplateChunkGenerator::template)
            ).apply(instance, TemplateChunkGenerator::new));

    private final DimensionTemplate template;

    public TemplateChunkGenerator(class_1966 biomeSource, DimensionTemplate template) {
        super(biomeSource);
        this.template = template;
    }

    public DimensionTemplate template() {
        return template;
    }

    @Override
    protected MapCodec<? extends class_2794> method_28506() {
        return CODEC;
    }

    @Override
    public CompletableFuture<class_2791> method_12088(class_6748 blender, class_7138 randomState, class_5138 structureManager, class_2791 chunk) {
        // minBuild is treated as inclusive and maxBuild as exclusive by the range check below.
        int minBuild = chunk.method_31607();
        int maxBuild = chunk.method_31600();
        class_2338.class_2339 cursor = new class_2338.class_2339();
        // Both heightmaps are fetched once and updated for every placed block, so height queries
        // on the chunk match the painted template.
        class_2902 oceanFloor = chunk.method_12032(class_2902.class_2903.field_13195);
        class_2902 worldSurface = chunk.method_12032(class_2902.class_2903.field_13194);

        // Paint the template through every Y layer that lies within the chunk's build range.
        // Layers outside that range are skipped.
        for (int layer = 0; layer < template.layerCount(); layer++) {
            int worldY = template.baseY() + layer;
            // Example: baseY 60 with 5 layers targets y 60 to 64; if minBuild were 62, layers 0
            // and 1 are dropped while layers 2 to 4 are still painted.
            if (worldY < minBuild || worldY >= maxBuild) {
                continue;
            }
            for (int x = 0; x < DimensionTemplate.SIZE; x++) {
                for (int z = 0; z < DimensionTemplate.SIZE; z++) {
                    class_2680 state = template.stateAt(x, layer, z);
                    // Empty template cells are skipped, leaving whatever the chunk already holds
                    // there.
                    if (state.method_26215()) {
                        continue;
                    }
                    // x and z are chunk-local 0 to 15, so every chunk gets an identical pattern
                    // whatever its world position.
                    chunk.method_12010(cursor.method_10103(x, worldY, z), state, false);
                    oceanFloor.method_12597(x, worldY, z, state);
                    worldSurface.method_12597(x, worldY, z, state);
                }
            }
        }
        return CompletableFuture.completedFuture(chunk);
    }

    @Override
    public int method_16397(int x, int z, class_2902.class_2903 type, class_5539 level, class_7138 random) {
        // Report the height above the template's top-most matching block at (x, z).
        int lx = Math.floorMod(x, DimensionTemplate.SIZE);
        int lz = Math.floorMod(z, DimensionTemplate.SIZE);
        // Scans top-down, so the highest block accepted by the predicate from type.method_16402()
        // wins, and the result is one above it: baseY 60 with a match at layer 3 gives 64. With no
        // match it returns the level's minimum y.
        for (int layer = template.layerCount() - 1; layer >= 0; layer--) {
            class_2680 state = template.stateAt(lx, layer, lz);
            if (state.method_26215()) continue;
            if (type.method_16402().test(state)) {
                return template.baseY() + layer + 1;
            }
        }
        return level.method_31607();
    }

    @Override
    public class_4966 method_26261(int x, int z, class_5539 level, class_7138 random) {
        int lx = Math.floorMod(x, DimensionTemplate.SIZE);
        int lz = Math.floorMod(z, DimensionTemplate.SIZE);
        // The column spans the level's full height and defaults to field_10124's default state.
        // Template cells go to index baseY + layer - minY, so a minimum of -64 with baseY 60 puts
        // layer 0 at index 124. Every template cell is copied, empty ones included, and layers
        // outside the level are dropped by the bounds check.
        class_2680[] column = new class_2680[level.method_31605()];
        Arrays.fill(column, class_2246.field_10124.method_9564());
        for (int layer = 0; layer < template.layerCount(); layer++) {
            int index = template.baseY() + layer - level.method_31607();
            if (index >= 0 && index < column.length) {
                column[index] = template.stateAt(lx, layer, lz);
            }
        }
        return new class_4966(level.method_31607(), column);
    }

    @Override
    public int method_12100(class_5539 level) {
        // Spawn height comes straight from the template, independent of which blocks are actually
        // placed.
        return template.spawnY();
    }

    @Override
    public void method_12108(class_3233 region, long seed, class_7138 random, class_4543 biomeManager, class_5138 structureManager, class_2791 chunk, class_2893.class_2894 step) {
        // no-op – templates don't carve.
    }

    @Override
    public void method_12110(class_3233 region, class_5138 structureManager, class_7138 random, class_2791 chunk) {
        // no-op
    }

    @Override
    public void method_12107(class_3233 region) {
        // no-op – no mobs are spawned during generation.
    }

    @Override
    public void method_40450(List<String> info, class_7138 random, class_2338 pos) {
        // no extra debug info
    }

    @Override
    public int method_33730() {
        return PersonalDimension.MIN_BUILD_Y; // vanilla default
    }

    @Override
    public int method_12104() {
        return 384; // vanilla default height span.
    }

    @Override
    public int method_16398() {
        // Returns the same fixed -64 as method_33730.
        return method_33730();
    }
}

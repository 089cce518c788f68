// Stand-in for the game's FlatLevelSource (Mojang name), intermediary net.minecraft.class_2897.
package net.minecraft;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

/** Fills every column with the settings' layers from the bottom of the level up (no layers: a void level). */
public class class_2897 extends class_2794 {
    /**
     * Fields biome_source and layers replace the game's single settings field; decoding keeps only
     * the source's biome at 0, 0, 0.
     */
    public static final MapCodec<class_2897> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
        class_1966.field_24713.fieldOf("biome_source").forGetter(class_2794::method_12098),
        class_2680.field_24734.listOf().fieldOf("layers").forGetter(g -> g.settings.getLayers())
    ).apply(i, class_2897::fromFields));

    static {
        // Registers the codec when this class loads, where the game registers it at bootstrap.
        class_2378.method_10230(class_7923.field_41157, class_2960.method_60655("minecraft", "flat"), CODEC);
    }

    private final class_3232 settings;

    public class_2897(class_3232 settings) {
        super(new class_1992(settings.getBiome()));
        this.settings = settings;
    }

    private static class_2897 fromFields(class_1966 source, List<class_2680> layers) {
        class_3232 settings = new class_3232(Optional.empty(), source.getNoiseBiome(0, 0, 0), List.of());
        settings.getLayers().addAll(layers);
        return new class_2897(settings);
    }

    /** Stand-in's own: the overworld's generator, bedrock, two dirt and grass in the given biome. */
    public static class_2897 overworld(class_6880<class_1959> biome) {
        class_3232 settings = new class_3232(Optional.empty(), biome, List.of());
        settings.getLayers().addAll(List.of(class_2246.BEDROCK.method_9564(), class_2246.field_10566.method_9564(),
            class_2246.field_10566.method_9564(), class_2246.field_10219.method_9564()));
        return new class_2897(settings);
    }

    @Override
    protected MapCodec<? extends class_2794> method_28506() {
        return CODEC;
    }

    @Override
    public CompletableFuture<class_2791> method_12088(class_6748 blender, class_7138 randomState, class_5138 structureManager, class_2791 chunk) {
        List<class_2680> layers = settings.getLayers();
        class_2338.class_2339 pos = new class_2338.class_2339();
        for (int i = 0; i < layers.size() && chunk.method_31607() + i < chunk.method_31600(); i++) {
            int y = chunk.method_31607() + i;
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    chunk.method_12010(pos.method_10103(x, y, z), layers.get(i), false);
                    // Updates every heightmap type, where the game's flat generator updates only
                    // its two worldgen types.
                    for (class_2902.class_2903 type : class_2902.class_2903.values()) {
                        chunk.method_12032(type).method_12597(x, y, z, layers.get(i));
                    }
                }
            }
        }
        return CompletableFuture.completedFuture(chunk);
    }

    @Override
    public int method_16397(int x, int z, class_2902.class_2903 type, class_5539 level, class_7138 randomState) {
        List<class_2680> layers = settings.getLayers();
        for (int i = layers.size() - 1; i >= 0; i--) {
            if (type.method_16402().test(layers.get(i))) {
                return level.method_31607() + i + 1;
            }
        }
        return level.method_31607();
    }

    @Override
    public class_4966 method_26261(int x, int z, class_5539 level, class_7138 randomState) {
        class_2680[] column = new class_2680[level.method_31605()];
        for (int i = 0; i < column.length; i++) {
            column[i] = i < settings.getLayers().size() ? settings.getLayers().get(i) : class_2246.field_10124.method_9564();
        }
        return new class_4966(level.method_31607(), column);
    }

    @Override
    public int method_12100(class_5539 level) {
        return method_16397(0, 0, class_2902.class_2903.field_13197, level, null);
    }

    @Override
    public void method_12108(class_3233 region, long seed, class_7138 randomState, class_4543 biomeManager, class_5138 structureManager, class_2791 chunk, class_2893.class_2894 carving) {
    }

    @Override
    public void method_12110(class_3233 region, class_5138 structureManager, class_7138 randomState, class_2791 chunk) {
    }

    @Override
    public void method_12107(class_3233 region) {
    }

    @Override
    public int method_12104() {
        return 384;
    }

    @Override
    public int method_16398() {
        // Here the min Y plus the layer count, e.g. -60 for four layers; the game's flat generator
        // answers a fixed -63.
        return method_33730() + settings.getLayers().size();
    }

    @Override
    public int method_33730() {
        return -64;
    }

    @Override
    public void method_40450(List<String> info, class_7138 randomState, class_2338 pos) {
    }
}

// Stand-in for the game's ChunkGenerator (Mojang name), intermediary net.minecraft.class_2794.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/** A level asks its generator to fill each chunk when the chunk is first read (method_12088). */
public abstract class class_2794 {
    /** Plain form: the generator's fields, and under "type" the id of its codec in the chunk generator registry. */
    @SuppressWarnings("unchecked")
    public static final Codec<class_2794> field_24746 = Codec.ofPlain(generator -> {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", class_7923.field_41157.method_10221(generator.method_28506()).toString());
        ((MapCodec<class_2794>) generator.method_28506()).encodeFields(generator, map);
        return map;
    }, plain -> class_7923.field_41157.method_10223(class_2960.method_60654((String) ((Map<String, ?>) plain).get("type")))
        .decodeFields((Map<String, ?>) plain));

    private final class_1966 biomeSource;

    public class_2794(class_1966 biomeSource) {
        this.biomeSource = biomeSource;
    }

    public class_1966 method_12098() {
        return biomeSource;
    }

    protected abstract MapCodec<? extends class_2794> method_28506();

    public abstract CompletableFuture<class_2791> method_12088(class_6748 blender, class_7138 randomState, class_5138 structureManager, class_2791 chunk);

    public abstract int method_16397(int x, int z, class_2902.class_2903 type, class_5539 level, class_7138 randomState);

    public abstract class_4966 method_26261(int x, int z, class_5539 level, class_7138 randomState);

    /** The height new players start at; without a better answer, just above sea level. */
    public int method_12100(class_5539 level) {
        return method_16398() + 1;
    }

    public abstract void method_12108(class_3233 region, long seed, class_7138 randomState, class_4543 biomeManager, class_5138 structureManager, class_2791 chunk, class_2893.class_2894 carving);

    public abstract void method_12110(class_3233 region, class_5138 structureManager, class_7138 randomState, class_2791 chunk);

    public abstract void method_12107(class_3233 region);

    public abstract int method_12104();

    public abstract int method_16398();

    public abstract int method_33730();

    public abstract void method_40450(List<String> info, class_7138 randomState, class_2338 pos);
}

// Stand-in for DFU's com.mojang.serialization.MapCodec: a set of named fields inside a plain map.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public abstract class MapCodec<A> {
    /** Stand-in's own: writes this value's fields into the map. */
    public abstract void encodeFields(A value, Map<String, Object> map);

    /** Stand-in's own: reads this value's fields from the map. */
    public abstract A decodeFields(Map<String, ?> map);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }

    public Codec<A> codec() {
        return Codec.ofPlain(value -> {
            Map<String, Object> map = new LinkedHashMap<>();
            encodeFields(value, map);
            return map;
        }, o -> decodeFields((Map<String, ?>) o));
    }
}

// Stand-in for DFU's com.mojang.serialization.Codec; values go to and from a plain form (Map/List/Number/String/Boolean).
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.IntStream;
import net.minecraft.class_2520;
import standin.nbt.NbtPlain;

public interface Codec<A> {
    Object encodePlain(A value);

    A decodePlain(Object plain);

    Codec<Integer> INT = ofPlain(v -> v, o -> ((Number) o).intValue());
    Codec<Long> LONG = ofPlain(v -> v, o -> ((Number) o).longValue());
    Codec<Float> FLOAT = ofPlain(v -> v, o -> ((Number) o).floatValue());
    Codec<Double> DOUBLE = ofPlain(v -> v, o -> ((Number) o).doubleValue());
    Codec<Boolean> BOOL = ofPlain(v -> v, o -> o instanceof Number n ? n.intValue() != 0 : (Boolean) o);
    Codec<String> STRING = ofPlain(v -> v, o -> (String) o);
    Codec<IntStream> INT_STREAM = INT.listOf().xmap(l -> l.stream().mapToInt(Integer::intValue), s -> s.boxed().toList());

    /** Stand-in's own: a codec from a pair of plain-form functions. */
    static <A> Codec<A> ofPlain(Function<? super A, Object> encode, Function<Object, ? extends A> decode) {
        return new Codec<>() {
            @Override
            public Object encodePlain(A value) {
                return encode.apply(value);
            }

            @Override
            public A decodePlain(Object plain) {
                // Null input throws here, whereas a DFU codec reports a failed DataResult instead
                // of throwing.
                if (plain == null) throw new IllegalArgumentException("missing value");
                return decode.apply(plain);
            }
        };
    }

    /** Stand-in's own: the value as an NBT tag. */
    default class_2520 encodeNbt(A value) {
        return NbtPlain.toNbt(encodePlain(value));
    }

    /** Stand-in's own: a value read back from an NBT tag. */
    default A decodeNbt(class_2520 tag) {
        return decodePlain(NbtPlain.fromNbt(tag));
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return ofPlain(s -> encodePlain(from.apply(s)), o -> to.apply(decodePlain(o)));
    }

    default Codec<List<A>> listOf() {
        return ofPlain(list -> {
            List<Object> out = new ArrayList<>();
            for (A a : list) out.add(encodePlain(a));
            return out;
        }, o -> {
            List<A> out = new ArrayList<>();
            for (Object e : (List<?>) o) out.add(decodePlain(e));
            return List.copyOf(out);
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>() {
            @Override
            public void encodeFields(A value, Map<String, Object> map) {
                map.put(name, encodePlain(value));
            }

            @Override
            public A decodeFields(Map<String, ?> map) {
                // A missing key throws here; DFU instead returns an error DataResult with a no-key
                // message.
                if (!map.containsKey(name)) throw new IllegalArgumentException("No key " + name);
                return decodePlain(map.get(name));
            }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec<>() {
            @Override
            public void encodeFields(Optional<A> value, Map<String, Object> map) {
                value.ifPresent(v -> map.put(name, encodePlain(v)));
            }

            @Override
            public Optional<A> decodeFields(Map<String, ?> map) {
                Object o = map.get(name);
                return o == null ? Optional.empty() : Optional.of(decodePlain(o));
            }
        };
    }
}

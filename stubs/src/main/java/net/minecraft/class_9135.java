// Stand-in for the game's ByteBufCodecs (Mojang name), intermediary net.minecraft.class_9135.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

public interface class_9135 {
    class_9139<ByteBuf, Boolean> field_48547 = of(ByteBuf::readBoolean, (buf, v) -> buf.writeBoolean(v));
    class_9139<ByteBuf, Integer> field_49675 = of(ByteBuf::readInt, (buf, v) -> buf.writeInt(v));
    class_9139<ByteBuf, Integer> field_48550 = of(buf -> new class_2540(buf).method_10816(), (buf, v) -> new class_2540(buf).method_10804(v));
    class_9139<ByteBuf, Long> field_48551 = of(buf -> {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 70) throw new IllegalStateException("VarLong too big");
            byte b = buf.readByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }, (buf, v) -> {
        long value = v;
        while ((value & ~0x7FL) != 0) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte((int) value);
    });
    class_9139<ByteBuf, String> field_48554 = method_56364(32767);

    /** Stand-in's own: a codec from a decoder and an encoder. */
    private static <V> class_9139<ByteBuf, V> of(class_9141<ByteBuf, V> decoder, class_9142<ByteBuf, V> encoder) {
        return class_9139.method_56437(encoder, decoder);
    }

    static class_9139<ByteBuf, String> method_56364(int maxLength) {
        return of(buf -> new class_2540(buf).method_10800(maxLength), (buf, s) -> new class_2540(buf).writeUtf(s, maxLength));
    }

    static <T> class_9139<ByteBuf, T> method_56375(IntFunction<T> byId, ToIntFunction<T> toId) {
        return field_48550.method_56432(byId::apply, toId::applyAsInt);
    }

    static <B extends ByteBuf, V> class_9139<B, Optional<V>> method_56382(class_9139<B, V> codec) {
        return new class_9139<>() {
            @Override
            public Optional<V> decode(B buf) {
                return buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty();
            }

            @Override
            public void encode(B buf, Optional<V> value) {
                buf.writeBoolean(value.isPresent());
                value.ifPresent(v -> codec.encode(buf, v));
            }
        };
    }

    static <B extends ByteBuf, V> class_9139.class_9140<B, V, List<V>> method_56363() {
        return method_58000(Integer.MAX_VALUE);
    }

    static <B extends ByteBuf, V> class_9139.class_9140<B, V, List<V>> method_58000(int maxSize) {
        return element -> new class_9139<>() {
            @Override
            public List<V> decode(B buf) {
                int size = new class_2540(buf).method_10816();
                // An oversized count throws IllegalStateException here, where the game's
                // ByteBufCodecs throws Netty's DecoderException; encode below likewise throws
                // IllegalStateException in place of EncoderException.
                if (size > maxSize) throw new IllegalStateException(size + " elements exceeded max size of: " + maxSize);
                List<V> list = new ArrayList<>(Math.min(size, 65536));
                for (int i = 0; i < size; i++) list.add(element.decode(buf));
                return list;
            }

            @Override
            public void encode(B buf, List<V> list) {
                if (list.size() > maxSize) throw new IllegalStateException(list.size() + " elements exceeded max size of: " + maxSize);
                new class_2540(buf).method_10804(list.size());
                for (V v : list) element.encode(buf, v);
            }
        };
    }
}

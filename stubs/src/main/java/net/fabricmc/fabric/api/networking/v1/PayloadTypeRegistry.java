// Stand-in for the loader API's PayloadTypeRegistry: remembers the stream codec of each payload type, per direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public interface PayloadTypeRegistry<B extends class_2540> {
    static PayloadTypeRegistry<class_9129> playC2S() {
        return Codecs.C2S;
    }

    static PayloadTypeRegistry<class_9129> playS2C() {
        return Codecs.S2C;
    }

    <T extends class_8710> class_8710.class_9155<? super B, T> register(class_8710.class_9154<T> id,
            class_9139<? super B, T> codec);

    /** Stand-in own: the codecs of one direction; throws for a type that was never registered. */
    final class Codecs implements PayloadTypeRegistry<class_9129> {
        public static final Codecs C2S = new Codecs("C2S"), S2C = new Codecs("S2C");
        private final String side;
        private final Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> codecs = new HashMap<>();

        private Codecs(String side) {
            this.side = side;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends class_8710> class_8710.class_9155<? super class_9129, T> register(
                class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
            if (codecs.putIfAbsent(id, codec) != null) {
                throw new IllegalArgumentException(side + " payload type already registered: " + id);
            }
            return new class_8710.class_9155<>(id, (class_9139<class_9129, T>) codec);
        }

        /** Stand-in own: whether a codec is registered for the type. */
        public boolean has(class_8710.class_9154<?> type) {
            return codecs.containsKey(type);
        }

        /** Encodes the payload with its type's codec into a fresh buffer and decodes it again, as the wire would. */
        @SuppressWarnings("unchecked")
        public <T extends class_8710> T transfer(T payload, class_9129 buf) {
            class_9139<? super class_9129, T> codec = (class_9139<? super class_9129, T>) codecs.get(payload.method_56479());
            if (codec == null) {
                throw new IllegalArgumentException("Payload type not registered " + side + ": " + payload.method_56479());
            }
            codec.encode(buf, payload);
            return codec.decode(buf);
        }
    }
}

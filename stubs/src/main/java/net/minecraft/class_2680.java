// Stand-in for the game's BlockState (Mojang name), intermediary net.minecraft.class_2680.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class class_2680 extends class_4970.class_4971 {
    /** {Name: block id, Properties: "key=value,..." (left out when the block has none)}. */
    public static final Codec<class_2680> field_24734 = RecordCodecBuilder.create(i -> i.group(
        Codec.STRING.fieldOf("Name").forGetter(s -> class_7923.field_41175.method_10221(s.method_26204()).toString()),
        Codec.STRING.optionalFieldOf("Properties").forGetter(class_2680::propertiesString)
    ).apply(i, class_2680::fromNameAndProperties));

    public class_2680(class_2248 owner, Map<class_2769<?>, Comparable<?>> values) {
        super(owner, values);
    }

    @Override
    protected class_2680 asState() {
        return this;
    }

    /**
     * The game encodes Properties as a map from property name to value string, not as this one
     * comma-joined string.
     */
    private Optional<String> propertiesString() {
        return getValues().isEmpty() ? Optional.empty() : Optional.of(getValues().entrySet().stream()
            .map(e -> e.getKey().getName() + "=" + e.getValue()).collect(Collectors.joining(",")));
    }

    private static class_2680 fromNameAndProperties(String name, Optional<String> properties) {
        class_2248 block = class_7923.field_41175.method_10223(class_2960.method_60654(name));
        class_2680 state = block.method_9564();
        if (properties.isPresent()) {
            for (String pair : properties.get().split(",")) {
                String[] kv = pair.split("=", 2);
                class_2769<?> property = block.method_9595().getProperty(kv[0]);
                if (property != null && kv.length == 2) state = with(state, property, kv[1]);
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> class_2680 with(class_2680 state, class_2769<T> property, String value) {
        return property.getValue(value).map(v -> state.method_11657(property, v)).orElse(state);
    }
}

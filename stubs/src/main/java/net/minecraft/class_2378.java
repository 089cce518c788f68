// Stand-in for the game's Registry (Mojang name), intermediary net.minecraft.class_2378.
package net.minecraft;

import java.util.Map;
import java.util.Set;
import org.jetbrains.annotations.Nullable;

public interface class_2378<T> extends class_7225.class_7226<T>, Iterable<T> {
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        ((class_2385<V>) registry).method_10272(class_5321.method_29179(registry.key(), id), value, class_9248.BUILT_IN);
        return value;
    }

    @Override
    class_5321<? extends class_2378<T>> key();

    @Nullable
    class_2960 method_10221(T value);

    @Nullable
    T method_10223(class_2960 id);

    boolean method_10250(class_2960 id);

    Set<Map.Entry<class_5321<T>, T>> method_29722();

    /** Stand-in's own (Mojang name). */
    Set<class_2960> keySet();
}

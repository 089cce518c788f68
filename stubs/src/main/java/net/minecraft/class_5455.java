// Stand-in for the game's RegistryAccess (Mojang name), intermediary net.minecraft.class_5455.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public interface class_5455 extends class_7225.class_7874 {
    /** Stand-in's own (Mojang name). */
    <E> Optional<class_2378<E>> registry(class_5321<? extends class_2378<? extends E>> key);

    default <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    @Override
    default <T> Optional<class_7225.class_7226<T>> lookup(class_5321<? extends class_2378<? extends T>> key) {
        return this.<T>registry(key).map(r -> r);
    }

    /**
     * Stand-in's own: a frozen access over these registries (looked up by their keys), falling back
     * to the built-in registries of class_7923. The registries themselves stay as they are (writable
     * if they were).
     */
    static class_6890 fromRegistries(Collection<? extends class_2378<?>> registries) {
        Map<class_2960, class_2378<?>> byKey = new LinkedHashMap<>();
        for (class_2378<?> r : registries) byKey.put(r.key().method_29177(), r);
        return new class_6890() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> Optional<class_2378<E>> registry(class_5321<? extends class_2378<? extends E>> key) {
                class_2378<?> r = byKey.get(key.method_29177());
                if (r == null) r = class_7923.REGISTRY.method_10223(key.method_29177());
                return Optional.ofNullable((class_2378<E>) r);
            }
        };
    }

    /** RegistryAccess.Frozen. */
    interface class_6890 extends class_5455 {
    }
}

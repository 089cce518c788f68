// Stand-in for the game's BuiltInRegistries (Mojang name), intermediary net.minecraft.class_7923: the static registries.
package net.minecraft;

import com.mojang.serialization.Lifecycle;
import com.mojang.serialization.MapCodec;
import org.jetbrains.annotations.Nullable;

public final class class_7923 {
    /** Stand-in's own (Mojang name): the registry of the built-in registries. */
    public static final class_2370<class_2378<?>> REGISTRY =
            new class_2370<>(class_5321.createRegistryKey(class_2960.method_60655("minecraft", "root")), Lifecycle.stable());
    /**
     * Only these seven static registries exist in this stub, where the game's BuiltInRegistries
     * holds many more; none is frozen here either, unlike the game, which freezes them after
     * bootstrap.
     */
    public static final class_7922<class_2248> field_41175 = defaulted(class_7924.BLOCK, "air");
    public static final class_7922<class_1299<?>> field_41177 = defaulted(class_7924.ENTITY_TYPE, "pig");
    public static final class_7922<class_1792> field_41178 = defaulted(class_7924.ITEM, "air");
    public static final class_2378<class_2591<?>> field_41181 = simple(class_7924.field_41255);
    public static final class_2378<class_3917<?>> field_41187 = simple(class_7924.field_41207);
    public static final class_2378<class_1761> field_44687 = simple(class_7924.field_44688);
    public static final class_2378<MapCodec<? extends class_2794>> field_41157 = simple(class_7924.field_41260);

    private class_7923() {
    }

    private static <T, R extends class_2370<T>> R add(R registry) {
        class_2378.method_10230(REGISTRY, registry.key().method_29177(), registry);
        return registry;
    }

    private static <T> class_2378<T> simple(class_5321<class_2378<T>> key) {
        return add(new class_2370<>(key, Lifecycle.stable()));
    }

    private static <T> class_7922<T> defaulted(class_5321<class_2378<T>> key, String defaultId) {
        return add(new Defaulted<>(key, class_2960.method_60655("minecraft", defaultId)));
    }

    /** A mapped registry answering its default entry for unknown ids and values. */
    private static final class Defaulted<T> extends class_2370<T> implements class_7922<T> {
        private final class_2960 defaultKey;

        Defaulted(class_5321<class_2378<T>> key, class_2960 defaultKey) {
            super(key, Lifecycle.stable());
            this.defaultKey = defaultKey;
        }

        @Override
        public class_2960 getDefaultKey() {
            return defaultKey;
        }

        @Override
        public class_2960 method_10221(T value) {
            class_2960 id = super.method_10221(value);
            return id == null ? defaultKey : id;
        }

        @Override
        @Nullable
        public T method_10223(class_2960 id) {
            T value = super.method_10223(id);
            return value == null ? super.method_10223(defaultKey) : value;
        }
    }
}

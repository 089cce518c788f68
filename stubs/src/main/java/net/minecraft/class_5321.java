// Stand-in for the game's ResourceKey (Mojang name), intermediary net.minecraft.class_5321.
package net.minecraft;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class class_5321<T> {
    /**
     * Holds every interned key strongly, so none is ever dropped; the game's map keeps weak
     * values.
     */
    private static final Map<List<class_2960>, class_5321<?>> INTERNED = new ConcurrentHashMap<>();
    private static final class_2960 ROOT = class_2960.method_60655("minecraft", "root");
    private final class_2960 registry;
    private final class_2960 location;

    private class_5321(class_2960 registry, class_2960 location) {
        this.registry = registry;
        this.location = location;
    }

    @SuppressWarnings("unchecked")
    private static <T> class_5321<T> intern(class_2960 registry, class_2960 location) {
        return (class_5321<T>) INTERNED.computeIfAbsent(List.of(registry, location), k -> new class_5321<>(registry, location));
    }

    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registryKey, class_2960 location) {
        return intern(registryKey.location, location);
    }

    /** Stand-in's own (Mojang name): the key of a registry. */
    public static <T> class_5321<class_2378<T>> createRegistryKey(class_2960 location) {
        return intern(ROOT, location);
    }

    public static <T> Codec<class_5321<T>> method_39154(class_5321<? extends class_2378<T>> registryKey) {
        return class_2960.CODEC.xmap(loc -> method_29179(registryKey, loc), class_5321::method_29177);
    }

    public static <T> class_9139<ByteBuf, class_5321<T>> method_56038(class_5321<? extends class_2378<T>> registryKey) {
        return class_2960.field_48267.method_56432(loc -> method_29179(registryKey, loc), class_5321::method_29177);
    }

    public class_2960 method_29177() {
        return location;
    }

    /** Stand-in's own (Mojang name): the location of the registry this key belongs to. */
    public class_2960 registry() {
        return registry;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5321<?> k && k.registry.equals(registry) && k.location.equals(location);
    }

    @Override
    public int hashCode() {
        return 31 * registry.hashCode() + location.hashCode();
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + location + "]";
    }
}

// Stand-in for the game's MappedRegistry (Mojang name), intermediary net.minecraft.class_2370.
package net.minecraft;

import com.mojang.serialization.Lifecycle;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;
import it.unimi.dsi.fastutil.objects.Reference2IntMap;
import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import org.jetbrains.annotations.Nullable;

public class class_2370<T> implements class_2385<T> {
    private final class_5321<? extends class_2378<T>> key;
    // Field names are the intermediary ones the accessor mixin reads (byKey, byLocation, byValue, byId, toId, registrationInfos, frozen).
    private final Map<class_5321<T>, class_6880.class_6883<T>> field_25067 = new HashMap<>();
    private final Map<class_2960, class_6880.class_6883<T>> field_11107 = new HashMap<>();
    private final Map<T, class_6880.class_6883<T>> field_36461 = new IdentityHashMap<>();
    private final ObjectList<class_6880.class_6883<T>> field_26682 = new ObjectArrayList<>(256);
    private final Reference2IntMap<T> field_26683 = new Reference2IntOpenHashMap<>();
    private final Map<class_5321<T>, class_9248> field_49135 = new IdentityHashMap<>();
    private boolean field_36463;

    /**
     * The lifecycle argument is dropped in this stub, unlike the game's registry, which stores it
     * as the registry's lifecycle.
     */
    public class_2370(class_5321<? extends class_2378<T>> key, Lifecycle lifecycle) {
        this.key = key;
        field_26683.defaultReturnValue(-1);
    }

    @Override
    public class_5321<? extends class_2378<T>> key() {
        return key;
    }

    @Override
    public class_6880.class_6883<T> method_10272(class_5321<T> key, T value, class_9248 info) {
        if (field_36463) throw new IllegalStateException("Registry is already frozen (trying to add key " + key + ")");
        if (field_25067.containsKey(key)) throw new IllegalStateException("Adding duplicate key '" + key + "' to registry");
        if (field_36461.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
        // A fresh holder is built for every registration in this stub, whereas the game's registry
        // can reuse an intrusive holder already created for the value.
        class_6880.class_6883<T> holder = new class_6880.class_6883<>(key, value);
        field_25067.put(key, holder);
        field_11107.put(key.method_29177(), holder);
        field_36461.put(value, holder);
        field_26683.put(value, field_26682.size());
        field_26682.add(holder);
        field_49135.put(key, info);
        return holder;
    }

    /** Stand-in's own (Mojang name): no more registrations after this. */
    public class_2378<T> freeze() {
        // In this stub, freeze only sets the flag. The game's freeze also checks holders, failing
        // on intrusive holders that were never registered, and binds holder values before it locks
        // the registry.
        field_36463 = true;
        return this;
    }

    /** The NeoForge-added member (same name there): registrations allowed again. */
    public void unfreeze() {
        field_36463 = false;
    }

    /** Stand-in's own (Mojang name): the numeric id of a value, -1 when absent. */
    public int getId(T value) {
        return field_26683.getInt(value);
    }

    /** Stand-in's own (Mojang name): the value with that numeric id, null when absent. */
    @Nullable
    public T byId(int id) {
        return id >= 0 && id < field_26682.size() ? field_26682.get(id).comp_349() : null;
    }

    @Override
    @Nullable
    public class_2960 method_10221(T value) {
        class_6880.class_6883<T> h = field_36461.get(value);
        return h == null ? null : h.key().method_29177();
    }

    @Override
    @Nullable
    public T method_10223(class_2960 id) {
        class_6880.class_6883<T> h = field_11107.get(id);
        return h == null ? null : h.comp_349();
    }

    @Override
    public boolean method_10250(class_2960 id) {
        return field_11107.containsKey(id);
    }

    @Override
    public Set<Map.Entry<class_5321<T>, T>> method_29722() {
        Set<Map.Entry<class_5321<T>, T>> set = new LinkedHashSet<>();
        for (class_6880.class_6883<T> h : field_26682) set.add(new AbstractMap.SimpleImmutableEntry<>(h.key(), h.comp_349()));
        return set;
    }

    @Override
    public Set<class_2960> keySet() {
        Set<class_2960> set = new LinkedHashSet<>();
        for (class_6880.class_6883<T> h : field_26682) set.add(h.key().method_29177());
        return set;
    }

    @Override
    public Optional<class_6880.class_6883<T>> method_46746(class_5321<T> key) {
        return Optional.ofNullable(field_25067.get(key));
    }

    @Override
    public Iterator<T> iterator() {
        return field_26682.stream().map(class_6880.class_6883::comp_349).iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.method_29177() + "]";
    }
}

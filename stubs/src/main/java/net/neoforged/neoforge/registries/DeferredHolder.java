// Stand-in for the loader's DeferredHolder: a registry entry that is filled in when its register fires.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.class_2960;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final class_2960 id;
    private T value;

    protected DeferredHolder(class_2960 id) {
        this.id = id;
    }

    public class_2960 getId() {
        return id;
    }

    @SuppressWarnings("unchecked")
    void bind(R value) {
        this.value = (T) value;
    }

    @Override
    public T get() {
        if (value == null) throw new IllegalStateException("Registry entry not present: " + id);
        return value;
    }
}

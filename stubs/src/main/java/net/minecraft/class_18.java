// Stand-in for the game's SavedData (Mojang name), intermediary net.minecraft.class_18.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Supplier;

public abstract class class_18 {
    private boolean dirty;

    public abstract class_2487 method_75(class_2487 tag, class_7225.class_7874 registries);

    public void method_80() {
        dirty = true;
    }

    /** Stand-in's own (Mojang name setDirty(boolean)). */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** Stand-in's own (Mojang name isDirty). */
    public boolean isDirty() {
        return dirty;
    }

    public record class_8645<T extends class_18>(Supplier<T> constructor,
            BiFunction<class_2487, class_7225.class_7874, T> deserializer, class_4284 type) {
    }
}

// Stand-in for the game's PalettedContainer (Mojang name), intermediary net.minecraft.class_2841; a plain cube of values.
package net.minecraft;

import java.util.Arrays;

public class class_2841<T> implements class_7522<T> {
    private final int size;
    private final Object[] values;

    /** Stand-in's own: a size³ cube filled with one value. */
    public class_2841(int size, T initial) {
        this.size = size;
        this.values = new Object[size * size * size];
        Arrays.fill(values, initial);
    }

    private int index(int x, int y, int z) {
        return (y * size + z) * size + x;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T method_12321(int x, int y, int z) {
        return (T) values[index(x, y, z)];
    }

    public void method_35321(int x, int y, int z, T value) {
        values[index(x, y, z)] = value;
    }

    /** Stand-in's own (Mojang name getAndSet): sets and answers the old value. */
    @SuppressWarnings("unchecked")
    public T getAndSet(int x, int y, int z, T value) {
        int i = index(x, y, z);
        T old = (T) values[i];
        values[i] = value;
        return old;
    }
}

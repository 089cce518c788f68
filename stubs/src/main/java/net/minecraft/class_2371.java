// Stand-in for the game's NonNullList (Mojang name), intermediary net.minecraft.class_2371.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class class_2371<E> extends AbstractList<E> {
    private final List<E> list;

    private class_2371(List<E> list) {
        this.list = list;
    }

    /** Stand-in's own (Mojang name create): an empty growable list. */
    public static <E> class_2371<E> create() {
        return new class_2371<>(new ArrayList<>());
    }

    /** Stand-in's own (Mojang name withSize): a fixed-size list filled with the default. */
    public static <E> class_2371<E> withSize(int size, E defaultValue) {
        return new class_2371<>(new ArrayList<>(Collections.nCopies(size, Objects.requireNonNull(defaultValue))));
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public E set(int index, E value) {
        return list.set(index, Objects.requireNonNull(value));
    }

    @Override
    public void add(int index, E value) {
        list.add(index, Objects.requireNonNull(value));
    }

    @Override
    public E remove(int index) {
        return list.remove(index);
    }

    @Override
    public int size() {
        return list.size();
    }
}

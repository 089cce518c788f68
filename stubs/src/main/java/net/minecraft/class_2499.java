// Stand-in for the game's ListTag (Mojang name), intermediary net.minecraft.class_2499.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> list = new ArrayList<>();
    private byte type;

    /** Stand-in's own (Mojang name): the element tag id, 0 while empty and never filled. */
    public byte getElementType() {
        return type;
    }

    @Override
    public byte getId() {
        return 9;
    }

    public class_2487 method_10602(int index) {
        return index >= 0 && index < size() && get(index) instanceof class_2487 c ? c : new class_2487();
    }

    public String method_10608(int index) {
        return index >= 0 && index < size() && get(index) instanceof class_2519 s ? s.getAsString() : "";
    }

    private void check(class_2520 tag) {
        if (type != 0 && type != tag.getId() && !list.isEmpty())
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
        type = tag.getId();
    }

    @Override
    public class_2520 get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public class_2520 set(int index, class_2520 tag) {
        check(tag);
        return list.set(index, tag);
    }

    @Override
    public void add(int index, class_2520 tag) {
        check(tag);
        list.add(index, tag);
    }

    @Override
    public class_2520 remove(int index) {
        // Emptying the list leaves the old element type in place in this stub. The game's ListTag
        // resets the type to 0 when its last element is removed, so getElementType differs between
        // the two until another tag is added.
        return list.remove(index);
    }
}

// Stand-in for the game's ItemStack (Mojang name), intermediary net.minecraft.class_1799.
package net.minecraft;

import java.util.List;

/**
 * A stub stack holding only an item and a count. Unlike the game's stack, it carries no data
 * components, so copies, saves and parses keep just these two values.
 */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.AIR : item;
    }

    public boolean method_7960() {
        return item == null || item == class_1802.AIR || count <= 0;
    }

    public class_1799 method_7972() {
        return method_7960() ? field_8037 : new class_1799(item, count);
    }

    public boolean method_31574(class_1792 other) {
        return method_7909() == other;
    }

    // Stand-in's own members (Mojang names).
    public int getCount() {
        return method_7960() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != field_8037) this.count = count;
    }

    public void grow(int n) {
        setCount(count + n);
    }

    public void shrink(int n) {
        setCount(count - n);
    }

    public int getMaxStackSize() {
        return method_7909().getMaxStackSize();
    }

    /** Takes up to n items off this stack into a new one. */
    public class_1799 split(int n) {
        int taken = Math.min(n, getCount());
        if (taken <= 0) return field_8037;
        shrink(taken);
        return new class_1799(item, taken);
    }

    /** Using the stack on a block: its item decides. */
    public class_1269 useOn(class_1838 context) {
        return method_7909().useOn(context);
    }

    public static boolean isSameItem(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909();
    }

    /**
     * Only "id" and "count" are written, and no registry lookup is taken.
     */
    public class_2487 save() {
        class_2487 tag = new class_2487();
        tag.method_10582("id", class_7923.field_41178.method_10221(method_7909()).toString());
        tag.method_10569("count", getCount());
        return tag;
    }

    public static class_1799 parse(class_2487 tag) {
        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(tag.method_10558("id")));
        return item == null ? field_8037 : new class_1799(item, tag.method_10550("count"));
    }

    /** The non-empty stacks of a slot list, each with its "Slot" index. */
    public static class_2499 saveAll(List<class_1799> slots) {
        class_2499 list = new class_2499();
        for (int i = 0; i < slots.size(); i++) {
            if (slots.get(i).method_7960()) continue;
            class_2487 tag = slots.get(i).save();
            tag.method_10569("Slot", i);
            list.add(tag);
        }
        return list;
    }

    public static void loadAll(class_2499 list, List<class_1799> slots) {
        for (int i = 0; i < slots.size(); i++) slots.set(i, field_8037);
        for (int i = 0; i < list.size(); i++) {
            class_2487 tag = list.method_10602(i);
            int slot = tag.method_10550("Slot");
            if (slot >= 0 && slot < slots.size()) slots.set(slot, parse(tag));
        }
    }

    @Override
    public String toString() {
        return getCount() + " " + method_7909();
    }
}

// Stand-in for the game's Slot (Mojang name), intermediary net.minecraft.class_1735.
package net.minecraft;

public class class_1735 {
    public final class_1263 container;
    private final int slot;
    public final int field_7873;
    public final int field_7872;
    /** Stand-in's own (Mojang name index): the slot's place in its menu. */
    public int index;

    public class_1735(class_1263 container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    /** mayPlace: whether the stack may be put into this slot. */
    public boolean method_7680(class_1799 stack) {
        return true;
    }

    // Stand-in's own members (Mojang names).
    public class_1799 getItem() {
        return container.method_5438(slot);
    }

    public void set(class_1799 stack) {
        container.method_5447(slot, stack);
        container.method_5431();
    }

    public int getMaxStackSize(class_1799 stack) {
        return Math.min(64, stack.getMaxStackSize());
    }
}

// Stand-in for the game's Container (Mojang name), intermediary net.minecraft.class_1263.
package net.minecraft;

public interface class_1263 {
    /** Stand-in's own (Mojang name getContainerSize). */
    int getContainerSize();

    class_1799 method_5438(int slot);

    void method_5447(int slot, class_1799 stack);

    void method_5431();

    /** removeItem: takes up to count items out of the slot. */
    default class_1799 method_5434(int slot, int count) {
        class_1799 stack = method_5438(slot);
        class_1799 taken = stack.split(count);
        if (!taken.method_7960()) method_5447(slot, stack.method_7960() ? class_1799.field_8037 : stack);
        return taken;
    }

    /** removeItemNoUpdate: empties the slot and returns what was in it. */
    default class_1799 method_5441(int slot) {
        class_1799 stack = method_5438(slot);
        method_5447(slot, class_1799.field_8037);
        return stack;
    }
}

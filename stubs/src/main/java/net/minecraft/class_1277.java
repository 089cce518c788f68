// Stand-in for the game's SimpleContainer (Mojang name), intermediary net.minecraft.class_1277.
package net.minecraft;

public class class_1277 implements class_1263 {
    private final class_2371<class_1799> items;

    public class_1277(int size) {
        this.items = class_2371.withSize(size, class_1799.field_8037);
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public class_1799 method_5438(int slot) {
        return items.get(slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        items.set(slot, stack);
        method_5431();
    }

    /**
     * Does nothing here, whereas the game's SimpleContainer notifies its registered listeners on
     * each change.
     */
    @Override
    public void method_5431() {
    }
}

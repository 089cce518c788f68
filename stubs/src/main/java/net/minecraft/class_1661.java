// Stand-in for the game's Inventory (Mojang name), intermediary net.minecraft.class_1661: 36 slots (0-8 the hotbar) and the selected hotbar slot.
package net.minecraft;

public class class_1661 implements class_1263 {
    /** Stand-in's own (Mojang names items, selected, player). */
    public final class_2371<class_1799> items = class_2371.withSize(36, class_1799.field_8037);
    public int selected;
    public final class_1657 player;

    public class_1661(class_1657 player) {
        this.player = player;
    }

    /** add: merges into stacks of the same item, then fills empty slots; the stack keeps what did not fit. */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int i = 0; i < items.size() && !stack.method_7960(); i++) {
                class_1799 in = items.get(i);
                if (pass == 0 && !in.method_7960() && class_1799.isSameItem(in, stack)) {
                    int n = Math.min(stack.getCount(), in.getMaxStackSize() - in.getCount());
                    in.grow(n);
                    stack.shrink(n);
                } else if (pass == 1 && in.method_7960()) {
                    items.set(i, stack.split(stack.getMaxStackSize()));
                }
            }
        }
        return stack.method_7960();
    }

    /** placeItemBackInInventory: what does not fit is dropped at the player. */
    public void method_7398(class_1799 stack) {
        if (!method_7394(stack)) player.method_7329(stack, false, false);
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
    }

    @Override
    public void method_5431() {
    }

    // Stand-in's own members (Mojang names).
    public class_1799 getSelected() {
        return items.get(selected);
    }

    /** Takes one item (or the whole stack) out of the selected slot. */
    public class_1799 removeFromSelected(boolean fullStack) {
        class_1799 stack = getSelected();
        return stack.method_7960() ? class_1799.field_8037 : method_5434(selected, fullStack ? stack.getCount() : 1);
    }
}

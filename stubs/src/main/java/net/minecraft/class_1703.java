// Stand-in for the game's AbstractContainerMenu (Mojang name), intermediary net.minecraft.class_1703.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public abstract class class_1703 {
    public final class_2371<class_1735> field_7761 = class_2371.create();
    /** Stand-in's own (Mojang name containerId). */
    public final int containerId;
    private final class_3917<?> menuType;
    private class_1799 carried = class_1799.field_8037;
    @Nullable
    private Runnable synchronizer;

    protected class_1703(class_3917<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public abstract class_1799 method_7601(class_1657 player, int index);

    public abstract boolean method_7597(class_1657 player);

    /** addSlot: the slot gets the next index. */
    protected class_1735 method_7621(class_1735 slot) {
        slot.index = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    public class_1799 method_34255() {
        return carried;
    }

    public void method_34254(class_1799 stack) {
        carried = stack;
    }

    /** broadcastFullState: hands the slots and the carried stack to the client's copy, through the synchronizer. */
    public void method_34252() {
        if (synchronizer != null) synchronizer.run();
    }

    public void method_7593(int slotNum, int buttonNum, class_1713 clickType, class_1657 player) {
        method_30010(slotNum, buttonNum, clickType, player);
    }

    /** PICKUP takes, puts, merges or swaps with the carried stack (slot -999 throws the carried stack); THROW drops from a slot. */
    private void method_30010(int slotNum, int buttonNum, class_1713 clickType, class_1657 player) {
        if (clickType == class_1713.field_7790 && slotNum == -999) {
            if (carried.method_7960()) return;
            class_1799 dropped = buttonNum == 0 ? carried : carried.split(1);
            if (buttonNum == 0 || carried.method_7960()) carried = class_1799.field_8037;
            player.method_7329(dropped, true, false);
            return;
        }
        if (slotNum < 0 || slotNum >= field_7761.size()) return;
        class_1735 slot = field_7761.get(slotNum);
        class_1799 inSlot = slot.getItem();
        if (clickType == class_1713.QUICK_MOVE) {
            method_7601(player, slotNum);
        } else if (clickType == class_1713.field_7795) {
            if (!carried.method_7960() || inSlot.method_7960()) return;
            class_1799 thrown = inSlot.split(buttonNum == 0 ? 1 : inSlot.getCount());
            slot.set(inSlot.method_7960() ? class_1799.field_8037 : inSlot);
            player.method_7329(thrown, true, false);
        } else if (carried.method_7960()) {
            if (inSlot.method_7960()) return;
            carried = inSlot.split(buttonNum == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2);
            slot.set(inSlot.method_7960() ? class_1799.field_8037 : inSlot);
        } else if (slot.method_7680(carried)) {
            if (inSlot.method_7960() || class_1799.isSameItem(inSlot, carried)) {
                int n = Math.min(slot.getMaxStackSize(carried) - inSlot.getCount(), buttonNum == 0 ? carried.getCount() : 1);
                if (n <= 0) return;
                class_1799 moved = carried.split(n);
                if (inSlot.method_7960()) {
                    slot.set(moved);
                } else {
                    inSlot.grow(n);
                    slot.set(inSlot);
                }
                if (carried.method_7960()) carried = class_1799.field_8037;
            } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                slot.set(carried);
                carried = inSlot;
            }
        }
    }

    /**
     * removed: on the server a stack still carried when the menu closes goes back into the inventory of a living,
     * connected player; otherwise it is thrown into the world.
     */
    public void method_7595(class_1657 player) {
        if (player instanceof class_3222 serverPlayer && !carried.method_7960()) {
            class_1799 stack = carried;
            carried = class_1799.field_8037;
            if (serverPlayer.isRemoved() || serverPlayer.isDeadOrDying()
                    || !serverPlayer.field_13995.method_3760().method_14571().contains(serverPlayer)) {
                player.method_7329(stack, false, false);
            } else {
                player.method_31548().method_7398(stack);
            }
        }
    }

    // Stand-in's own members (Mojang names).
    public class_3917<?> getType() {
        return menuType;
    }

    public class_1735 getSlot(int index) {
        return field_7761.get(index);
    }

    public void setSynchronizer(Runnable synchronizer) {
        this.synchronizer = synchronizer;
    }
}

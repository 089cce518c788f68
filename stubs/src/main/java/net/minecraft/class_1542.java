// Stand-in for the game's ItemEntity (Mojang name), intermediary net.minecraft.class_1542.
package net.minecraft;

import dev.architectury.event.events.common.PlayerEvent;

/** A dropped stack; a player touching it picks it up once its pickup delay ran out. */
public class class_1542 extends class_1297 {
    private class_1799 stack;
    private int pickupDelay;

    public class_1542(class_1937 level, double x, double y, double z, class_1799 stack) {
        super(class_1299.ITEM, level);
        this.stack = stack;
        moveTo(x, y, z, 0.0F, 0.0F);
    }

    public void method_6982(int ticks) {
        pickupDelay = ticks;
    }

    /** Stand-in own (Mojang name getItem). */
    public class_1799 getItem() {
        return stack;
    }

    @Override
    public void tick() {
        if (pickupDelay > 0) pickupDelay--;
    }

    /** Stand-in own (Mojang name playerTouch): Architectury's PICKUP_ITEM_PRE may refuse; what fits goes to the inventory. */
    public void playerTouch(class_1657 player) {
        if (method_37908().field_9236 || isRemoved() || pickupDelay > 0) return;
        if (PlayerEvent.PICKUP_ITEM_PRE.invoker().canPickup(player, this, stack).interrupts()) return;
        player.method_31548().method_7394(stack);
        if (stack.method_7960()) discard();
    }
}

// Stand-in for the game's BlockItem (Mojang name), intermediary net.minecraft.class_1747.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 properties) {
        super(properties);
        this.block = block;
        block.item = this;
    }

    public class_2248 method_7711() {
        return block;
    }

    @Override
    public class_1269 useOn(class_1838 context) {
        return method_7712(new class_1750(context));
    }

    /** Puts the block's placement state into the level, then setPlacedBy; one item is used up unless creative. */
    public class_1269 method_7712(class_1750 context) {
        if (!context.canPlace()) return class_1269.field_5814;
        class_2680 state = block.method_9605(context);
        class_1937 level = context.method_8045();
        class_2338 pos = context.method_8037();
        if (state == null || !level.method_8652(pos, state, 11)) return class_1269.field_5814;
        class_1657 player = context.method_8036();
        // Architectury's PLACE fires once the block is set; an interrupt puts the old state back.
        if (dev.architectury.event.events.common.BlockEvent.PLACE.invoker().placeBlock(level, pos, state, player).interrupts()) {
            level.method_8652(pos, class_2246.field_10124.method_9564(), 11);
            return class_1269.field_5814;
        }
        class_1799 stack = context.getItemInHand();
        block.method_9567(level, pos, level.method_8320(pos), player, stack);
        if (player == null || !player.method_7337()) stack.shrink(1);
        return class_1269.field_5812;
    }
}

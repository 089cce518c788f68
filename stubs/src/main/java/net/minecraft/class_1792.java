// Stand-in for the game's Item (Mojang name), intermediary net.minecraft.class_1792.
package net.minecraft;

public class class_1792 implements class_1935 {
    private final int maxStackSize;

    public class_1792(class_1793 properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    /** Using the item in the air: passes by default. */
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        return class_1271.method_22430(player.method_5998(hand));
    }

    /** Stand-in's own (Mojang name useOn): using the item on a block, after the block's own use passed. */
    public class_1269 useOn(class_1838 context) {
        return class_1269.field_5811;
    }

    /** Stand-in's own (Mojang name getMaxStackSize). */
    public int getMaxStackSize() {
        return maxStackSize;
    }

    @Override
    public class_1792 asItem() {
        return this;
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }

    public static class class_1793 {
        int maxStackSize = 64;

        public class_1793 method_7889(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }
}

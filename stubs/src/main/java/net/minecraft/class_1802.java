// Stand-in for the game's Items (Mojang name), intermediary net.minecraft.class_1802: the few vanilla items used here.
package net.minecraft;

public class class_1802 {
    /** Stand-in's own (Mojang name AIR): the item of empty stacks and of blocks without an item. */
    public static final class_1792 AIR = register("air", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8426 = blockItem(class_2246.ICE);
    public static final class_1792 field_8187 = register("lava_bucket", new class_1755(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 field_17535 = blockItem(class_2246.OAK_SAPLING);
    public static final class_1792 field_8831 = blockItem(class_2246.field_10566);
    public static final class_1792 field_8324 = register("bone_meal", new class_1752(new class_1792.class_1793()));

    static {
        // Every other vanilla block of the stand-in gets its block item too (looked up through Block.asItem()).
        for (class_2248 block : class_2246.ALL) {
            if (block != class_2246.field_10124 && block.item == null) blockItem(block);
        }
    }

    /** Stand-in's own: forces the vanilla blocks and items into their registries (call once before the registries freeze). */
    public static void bootstrap() {
    }

    private static class_1792 blockItem(class_2248 block) {
        return register(class_7923.field_41175.method_10221(block).method_12832(), new class_1747(block, new class_1792.class_1793()));
    }

    private static class_1792 register(String name, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", name), item);
    }
}

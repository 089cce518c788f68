// Stand-in for the game's Blocks (Mojang name), intermediary net.minecraft.class_2246: the few vanilla blocks used here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2246 {
    /** Every block registered here, in order; the vanilla items are made from it. */
    static final List<class_2248> ALL = new ArrayList<>();

    public static final class_2248 field_10124 = register("air", new class_2248(class_4970.class_2251.method_9637().air()));
    /** Stand-in's own (Mojang name STONE). */
    public static final class_2248 STONE = register("stone", new class_2248(props(class_3620.field_15993)));
    /** Stand-in's own (Mojang name BEDROCK). */
    public static final class_2248 BEDROCK = register("bedrock", new class_2248(props(class_3620.field_15993)));
    public static final class_2248 field_10219 = register("grass_block", new class_2248(props(class_3620.field_15995)));
    public static final class_2248 field_10566 = register("dirt", new class_2248(props(class_3620.COLOR_BROWN)));
    public static final class_2248 field_10431 = register("oak_log", new class_2248(props(class_3620.COLOR_BROWN)));
    public static final class_2248 field_10503 = register("oak_leaves", new class_2248(props(class_3620.field_15995)));
    /** Stand-in's own (Mojang name OAK_SAPLING). */
    public static final class_2248 OAK_SAPLING = register("oak_sapling", new class_2248(props(class_3620.field_15995)));
    /** Stand-in's own (Mojang name ICE). */
    public static final class_2248 ICE = register("ice", new class_2248(props(class_3620.field_16024)));
    public static final class_2248 field_10034 = register("chest", new ChestBlock(props(class_3620.COLOR_BROWN)));
    /** Stand-in's own (Mojang name REDSTONE_BLOCK): always gives its neighbours a signal. */
    public static final class_2248 REDSTONE_BLOCK = register("redstone_block", new SignalBlock(props(class_3620.NONE)));
    /** Stand-in's own (Mojang name LEVER): using it flips POWERED, which is its signal. */
    public static final class_2248 LEVER = register("lever", new LeverBlock(props(class_3620.NONE)));

    private static class_4970.class_2251 props(class_3620 color) {
        return class_4970.class_2251.method_9637().method_31710(color);
    }

    private static class_2248 register(String name, class_2248 block) {
        ALL.add(block);
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("minecraft", name), block);
    }

    private static final class ChestBlock extends class_2248 implements class_2343 {
        ChestBlock(class_4970.class_2251 properties) {
            super(properties);
        }

        @Override
        public class_2586 method_10123(class_2338 pos, class_2680 state) {
            return new class_2595(pos, state);
        }
    }

    private static final class SignalBlock extends class_2248 {
        SignalBlock(class_4970.class_2251 properties) {
            super(properties);
        }

        @Override
        protected int getSignal(class_2680 state) {
            return 15;
        }
    }

    private static final class LeverBlock extends class_2248 {
        LeverBlock(class_4970.class_2251 properties) {
            super(properties);
        }

        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
            builder.method_11667(class_2741.field_12484);
        }

        @Override
        protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
            level.method_8652(pos, state.method_11657(class_2741.field_12484, !state.method_11654(class_2741.field_12484)), 3);
            return class_1269.field_5812;
        }

        @Override
        protected int getSignal(class_2680 state) {
            return state.method_11654(class_2741.field_12484) ? 15 : 0;
        }
    }
}

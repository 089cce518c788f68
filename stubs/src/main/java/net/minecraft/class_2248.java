// Stand-in for the game's Block (Mojang name), intermediary net.minecraft.class_2248.
package net.minecraft;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Each constructor numbers its block's states at once, so even a block that is never registered
 * gets global state ids; the game numbers only the states of registered blocks, once its Blocks
 * class has been set up.
 */
public class class_2248 extends class_4970 implements class_1935 {
    /** Every state of every block, numbered in creation order (the global state ids). */
    private static final List<class_2680> STATES = new ArrayList<>();
    private static final Map<class_2680, Integer> STATE_IDS = new IdentityHashMap<>();

    private final class_2689<class_2248, class_2680> stateDefinition;
    private class_2680 defaultState;
    /** Set by the block item made for this block. */
    class_1792 item;

    public class_2248(class_4970.class_2251 properties) {
        super(properties);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        stateDefinition = builder.create(class_2680::new);
        for (class_2680 state : stateDefinition.getPossibleStates()) {
            STATE_IDS.put(state, STATES.size());
            STATES.add(state);
        }
        method_9590(stateDefinition.method_11664());
    }

    public static int method_9507(@Nullable class_2680 state) {
        Integer id = STATE_IDS.get(state == null ? class_2246.field_10124.method_9564() : state);
        return id == null ? 0 : id;
    }

    public static class_2680 method_9531(int id) {
        return id >= 0 && id < STATES.size() ? STATES.get(id) : class_2246.field_10124.method_9564();
    }

    public final class_2680 method_9564() {
        return defaultState;
    }

    protected final void method_9590(class_2680 state) {
        defaultState = state;
    }

    public class_2689<class_2248, class_2680> method_9595() {
        return stateDefinition;
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    }

    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 stack) {
    }

    @Nullable
    public class_2680 method_9605(class_1750 context) {
        return method_9564();
    }

    /** Blocks without a block item give the air item, so their stacks are empty. */
    @Override
    public class_1792 asItem() {
        return item == null ? class_1802.AIR : item;
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return "Block{" + (id == null ? getClass().getSimpleName() : id) + "}";
    }
}

// Stand-in for the game's Heightmap (Mojang name), intermediary net.minecraft.class_2902.
package net.minecraft;

import java.util.Arrays;
import java.util.function.Predicate;

/** Per column of a chunk: one above the highest block the type counts. */
public class class_2902 {
    private final class_2791 chunk;
    private final class_2903 type;
    private final int[] heights = new int[256];

    public class_2902(class_2791 chunk, class_2903 type) {
        this.chunk = chunk;
        this.type = type;
        Arrays.fill(heights, chunk.method_31607());
    }

    public boolean method_12597(int x, int y, int z, class_2680 state) {
        int i = (x & 15) + (z & 15) * 16;
        if (type.method_16402().test(state)) {
            if (y + 1 > heights[i]) {
                heights[i] = y + 1;
                return true;
            }
        } else if (y + 1 == heights[i]) {
            int top = y - 1;
            while (top >= chunk.method_31607() && !type.method_16402().test(chunk.getBlockState(x & 15, top, z & 15))) {
                top--;
            }
            heights[i] = top + 1;
            return true;
        }
        return false;
    }

    /** Stand-in's own (Mojang name getFirstAvailable). */
    public int getFirstAvailable(int x, int z) {
        return heights[(x & 15) + (z & 15) * 16];
    }

    /** Which blocks count; the stand-in has no fluids or non-solid blocks, so every non-air block counts. */
    public enum class_2903 {
        field_13194,
        field_13195,
        field_13197;

        public Predicate<class_2680> method_16402() {
            return state -> !state.method_26215();
        }
    }
}

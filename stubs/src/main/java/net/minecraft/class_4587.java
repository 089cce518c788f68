// Stand-in for the game's PoseStack (Mojang name), intermediary net.minecraft.class_4587 (2D offset and scale only).
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final Deque<float[]> stack = new ArrayDeque<>();
    private float[] top = {0, 0, 1, 1};

    public void method_22903() { stack.push(top.clone()); }

    public void method_22909() { top = stack.pop(); }

    public void method_46416(float x, float y, float z) {
        top[0] += x * top[2];
        top[1] += y * top[3];
    }

    public void method_22905(float x, float y, float z) {
        top[2] *= x;
        top[3] *= y;
    }

    /** Screen x of a local x. */
    public int x(float x) { return Math.round(top[0] + x * top[2]); }

    public int y(float y) { return Math.round(top[1] + y * top[3]); }
}

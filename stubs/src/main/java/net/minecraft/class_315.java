// Stand-in for the game's Options (Mojang name), intermediary net.minecraft.class_315.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_315 {
    public final class_304 field_1869 = new class_304(GLFW.GLFW_KEY_Q);
}

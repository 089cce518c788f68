// Stand-in for the game's Renderable (Mojang name), intermediary net.minecraft.class_4068.
package net.minecraft;

public interface class_4068 {
    void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick);
}

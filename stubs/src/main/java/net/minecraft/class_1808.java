// Stand-in for the game's MinecartItem (Mojang name), intermediary net.minecraft.class_1808. Only its type is checked here.
package net.minecraft;

public class class_1808 extends class_1792 {
    public class_1808(class_1792.class_1793 properties) {
        super(properties);
    }
}

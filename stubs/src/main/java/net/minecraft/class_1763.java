// Stand-in for the game's DebugStickItem (Mojang name), intermediary net.minecraft.class_1763. Only its type is checked here.
package net.minecraft;

public class class_1763 extends class_1792 {
    public class_1763(class_1792.class_1793 properties) {
        super(properties);
    }
}

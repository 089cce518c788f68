// Stand-in for the game's HoeItem (Mojang name), intermediary net.minecraft.class_1794. Only its type is checked here.
package net.minecraft;

public class class_1794 extends class_1792 {
    public class_1794(class_1792.class_1793 properties) {
        super(properties);
    }
}

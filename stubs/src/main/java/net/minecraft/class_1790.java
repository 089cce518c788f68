// Stand-in for the game's HangingEntityItem (Mojang name), intermediary net.minecraft.class_1790. Only its type is checked here.
package net.minecraft;

public class class_1790 extends class_1792 {
    public class_1790(class_1792.class_1793 properties) {
        super(properties);
    }
}

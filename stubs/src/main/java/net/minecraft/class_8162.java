// Stand-in for the game's BrushItem (Mojang name), intermediary net.minecraft.class_8162. Only its type is checked here.
package net.minecraft;

public class class_8162 extends class_1792 {
    public class_8162(class_1792.class_1793 properties) {
        super(properties);
    }
}

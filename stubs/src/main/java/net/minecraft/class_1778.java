// Stand-in for the game's FireChargeItem (Mojang name), intermediary net.minecraft.class_1778. Only its type is checked here.
package net.minecraft;

public class class_1778 extends class_1792 {
    public class_1778(class_1792.class_1793 properties) {
        super(properties);
    }
}

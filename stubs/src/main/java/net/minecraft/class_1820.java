// Stand-in for the game's ShearsItem (Mojang name), intermediary net.minecraft.class_1820. Only its type is checked here.
package net.minecraft;

public class class_1820 extends class_1792 {
    public class_1820(class_1792.class_1793 properties) {
        super(properties);
    }
}

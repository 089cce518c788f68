// Stand-in for the game's AxeItem (Mojang name), intermediary net.minecraft.class_1743. Only its type is checked here.
package net.minecraft;

public class class_1743 extends class_1792 {
    public class_1743(class_1792.class_1793 properties) {
        super(properties);
    }
}

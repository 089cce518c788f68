// Stand-in for the game's FireworkRocketItem (Mojang name), intermediary net.minecraft.class_1781. Only its type is checked here.
package net.minecraft;

public class class_1781 extends class_1792 {
    public class_1781(class_1792.class_1793 properties) {
        super(properties);
    }
}

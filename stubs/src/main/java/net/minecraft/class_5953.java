// Stand-in for the game's HoneycombItem (Mojang name), intermediary net.minecraft.class_5953. Only its type is checked here.
package net.minecraft;

public class class_5953 extends class_1792 {
    public class_5953(class_1792.class_1793 properties) {
        super(properties);
    }
}

// Stand-in for the game's BoatItem (Mojang name), intermediary net.minecraft.class_1749. Only its type is checked here.
package net.minecraft;

public class class_1749 extends class_1792 {
    public class_1749(class_1792.class_1793 properties) {
        super(properties);
    }
}

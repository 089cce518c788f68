// Stand-in for the game's EndCrystalItem (Mojang name), intermediary net.minecraft.class_1774. Only its type is checked here.
package net.minecraft;

public class class_1774 extends class_1792 {
    public class_1774(class_1792.class_1793 properties) {
        super(properties);
    }
}

// Stand-in for the game's FishingRodItem (Mojang name), intermediary net.minecraft.class_1787. Only its type is checked here.
package net.minecraft;

public class class_1787 extends class_1792 {
    public class_1787(class_1792.class_1793 properties) {
        super(properties);
    }
}

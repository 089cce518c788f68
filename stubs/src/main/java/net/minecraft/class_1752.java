// Stand-in for the game's BoneMealItem (Mojang name), intermediary net.minecraft.class_1752. Only its type is checked here.
package net.minecraft;

public class class_1752 extends class_1792 {
    public class_1752(class_1792.class_1793 properties) {
        super(properties);
    }
}

// Stand-in for the game's FlintAndSteelItem (Mojang name), intermediary net.minecraft.class_1786. Only its type is checked here.
package net.minecraft;

public class class_1786 extends class_1792 {
    public class_1786(class_1792.class_1793 properties) {
        super(properties);
    }
}

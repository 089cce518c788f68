// Stand-in for the game's ArmorStandItem (Mojang name), intermediary net.minecraft.class_1742. Only its type is checked here.
package net.minecraft;

public class class_1742 extends class_1792 {
    public class_1742(class_1792.class_1793 properties) {
        super(properties);
    }
}

// Stand-in for the game's ShovelItem (Mojang name), intermediary net.minecraft.class_1821. Only its type is checked here.
package net.minecraft;

public class class_1821 extends class_1792 {
    public class_1821(class_1792.class_1793 properties) {
        super(properties);
    }
}

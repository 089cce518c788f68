// Stand-in for the game's SpawnEggItem (Mojang name), intermediary net.minecraft.class_1826. Only its type is checked here.
package net.minecraft;

public class class_1826 extends class_1792 {
    public class_1826(class_1792.class_1793 properties) {
        super(properties);
    }
}

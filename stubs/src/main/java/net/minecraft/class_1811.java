// Stand-in for the game's ProjectileWeaponItem (Mojang name), intermediary net.minecraft.class_1811. Only its type is checked here.
package net.minecraft;

public abstract class class_1811 extends class_1792 {
    public class_1811(class_1792.class_1793 properties) {
        super(properties);
    }
}

// Stand-in for the game's BucketItem (Mojang name), intermediary net.minecraft.class_1755. Only its type is checked here.
package net.minecraft;

public class class_1755 extends class_1792 {
    public class_1755(class_1792.class_1793 properties) {
        super(properties);
    }
}

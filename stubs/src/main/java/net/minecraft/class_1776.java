// Stand-in for the game's EnderpearlItem (Mojang name), intermediary net.minecraft.class_1776. Only its type is checked here.
package net.minecraft;

public class class_1776 extends class_1792 {
    public class_1776(class_1792.class_1793 properties) {
        super(properties);
    }
}

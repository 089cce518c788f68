// Stand-in for the game's LeadItem (Mojang name), intermediary net.minecraft.class_1804. Only its type is checked here.
package net.minecraft;

public class class_1804 extends class_1792 {
    public class_1804(class_1792.class_1793 properties) {
        super(properties);
    }
}

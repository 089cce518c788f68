// Stand-in for the game's RandomSequences (Mojang name), intermediary net.minecraft.class_8565.
package net.minecraft;

public class class_8565 extends class_18 {
    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        return tag;
    }
}

// Stand-in for the game's BlockStateProperties (Mojang name), intermediary net.minecraft.class_2741.
package net.minecraft;

public class class_2741 {
    public static final class_2746 field_12484 = class_2746.create("powered");
}

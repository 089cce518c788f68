// Stand-in for the game's BlockPlaceContext (Mojang name), intermediary net.minecraft.class_1750.
package net.minecraft;

public class class_1750 extends class_1838 {
    private final class_2338 placePos;

    /** The block goes where the player clicked if that spot is air, else next to it on the clicked face. */
    public class_1750(class_1838 context) {
        super(context.method_8045(), context.method_8036(), context.getHand(), context.getItemInHand(), context.getHitResult());
        class_2338 clicked = context.getHitResult().method_17777();
        this.placePos = method_8045().method_8320(clicked).method_26215() ? clicked : context.getHitResult().getDirection().relative(clicked);
    }

    @Override
    public class_2338 method_8037() {
        return placePos;
    }

    /** Stand-in's own (Mojang name canPlace): only air is replaced. */
    public boolean canPlace() {
        return method_8045().method_8320(placePos).method_26215();
    }
}

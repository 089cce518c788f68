// Stand-in for the game's InventoryScreen (Mojang name), intermediary net.minecraft.class_490 (only its entity preview helper).
package net.minecraft;

public class class_490 {
    /** Draws no model: records the entity's type at the centre of the frame. */
    public static void method_2486(class_332 graphics, int x1, int y1, int x2, int y2, int scale, float yOffset, float mouseX, float mouseY, class_1309 entity) {
        graphics.items().add(new class_332.Item("entity " + entity.method_5864(), graphics.method_51448().x((x1 + x2) / 2f), graphics.method_51448().y((y1 + y2) / 2f)));
    }
}

// Stand-in for the game's LightningBolt (Mojang name), intermediary net.minecraft.class_1538.
package net.minecraft;

public class class_1538 extends class_1297 {
    private boolean visualOnly;

    public class_1538(class_1299<? extends class_1538> type, class_1937 level) {
        super(type, level);
    }

    public void method_29498(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    /** Stand-in own: whether the bolt only shows and does no harm. */
    public boolean isVisualOnly() {
        return visualOnly;
    }
}

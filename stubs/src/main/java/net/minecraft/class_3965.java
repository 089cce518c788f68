// Stand-in for the game's BlockHitResult (Mojang name), intermediary net.minecraft.class_3965.
package net.minecraft;

public class class_3965 {
    private final class_2350 direction;
    private final class_2338 blockPos;

    public class_3965(class_243 location, class_2350 direction, class_2338 blockPos, boolean inside) {
        this.direction = direction;
        this.blockPos = blockPos;
    }

    public class_2338 method_17777() {
        return blockPos;
    }

    /** Stand-in's own (Mojang name getDirection). */
    public class_2350 getDirection() {
        return direction;
    }
}

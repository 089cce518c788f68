// Stand-in for the game's UseOnContext (Mojang name), intermediary net.minecraft.class_1838.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the player, hand, hit result, level and stack as given; unlike the game's UseOnContext, it
 * has no clicked face, click location or rotation.
 */
public class class_1838 {
    @Nullable
    private final class_1657 player;
    private final class_1268 hand;
    private final class_3965 hitResult;
    private final class_1937 level;
    private final class_1799 itemStack;

    public class_1838(class_1657 player, class_1268 hand, class_3965 hitResult) {
        this(player.method_37908(), player, hand, player.method_5998(hand), hitResult);
    }

    protected class_1838(class_1937 level, @Nullable class_1657 player, class_1268 hand, class_1799 itemStack, class_3965 hitResult) {
        this.player = player;
        this.hand = hand;
        this.hitResult = hitResult;
        this.level = level;
        this.itemStack = itemStack;
    }

    @Nullable
    public class_1657 method_8036() {
        return player;
    }

    public class_2338 method_8037() {
        return hitResult.method_17777();
    }

    public class_1937 method_8045() {
        return level;
    }

    // Stand-in's own members (Mojang names).
    public class_1268 getHand() {
        return hand;
    }

    public class_1799 getItemInHand() {
        return itemStack;
    }

    public class_3965 getHitResult() {
        return hitResult;
    }
}

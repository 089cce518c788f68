// Stand-in for the game's ServerboundPlayerActionPacket (Mojang name), intermediary net.minecraft.class_2846.
package net.minecraft;

public class class_2846 {
    private final class_2847 action;
    private final class_2338 pos;
    private final class_2350 direction;

    public class_2846(class_2847 action, class_2338 pos, class_2350 direction) {
        this.action = action;
        this.pos = pos;
        this.direction = direction;
    }

    public class_2847 method_12363() {
        return action;
    }

    /** Stand-in's own (Mojang name). */
    public class_2338 getPos() {
        return pos;
    }

    /** Stand-in's own (Mojang name). */
    public class_2350 getDirection() {
        return direction;
    }

    public enum class_2847 {
        field_12970, // DROP_ALL_ITEMS
        field_12975 // DROP_ITEM
    }
}

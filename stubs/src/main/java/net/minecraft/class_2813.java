// Stand-in for the game's ServerboundContainerClickPacket (Mojang name), intermediary net.minecraft.class_2813.
package net.minecraft;

public class class_2813 {
    private final int containerId;
    private final int slotNum;
    private final int buttonNum;
    private final class_1713 clickType;

    /**
     * Has no state id, changed slots or carried item, which the game's packet carries.
     */
    public class_2813(int containerId, int slotNum, int buttonNum, class_1713 clickType) {
        this.containerId = containerId;
        this.slotNum = slotNum;
        this.buttonNum = buttonNum;
        this.clickType = clickType;
    }

    /** Stand-in's own (Mojang name). */
    public int getContainerId() {
        return containerId;
    }

    public int method_12192() {
        return slotNum;
    }

    public int method_12193() {
        return buttonNum;
    }

    public class_1713 method_12195() {
        return clickType;
    }
}

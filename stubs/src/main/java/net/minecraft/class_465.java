// Stand-in for the game's AbstractContainerScreen (Mojang name), intermediary net.minecraft.class_465.
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 implements class_3936<T> {
    protected int field_2792 = 176;
    protected int field_2779 = 166;
    protected int field_2776;
    protected int field_2800;
    protected int field_25267 = 8;
    protected int field_25268 = 6;
    protected int field_25269 = 8;
    protected int field_25270;
    protected final T field_2797;
    protected final class_2561 field_29347;
    private class_1735 hoveredSlot;

    public class_465(T menu, class_1661 playerInventory, class_2561 title) {
        super(title);
        this.field_2797 = menu;
        this.field_29347 = class_2561.method_43471("container.inventory");
        this.field_25270 = field_2779 - 94;
    }

    @Override
    public T method_17577() {
        return field_2797;
    }

    @Override
    protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        method_2389(graphics, partialTick, mouseX, mouseY);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(field_2776, field_2800, 0);
        hoveredSlot = slotAt(mouseX, mouseY);
        for (class_1735 slot : field_2797.field_7761) {
            // Only the item itself is drawn, without the count and durability overlay that the
            // game's AbstractContainerScreen adds, and the carried stack is never drawn at the
            // cursor.
            if (!slot.getItem().method_7960()) graphics.method_51445(slot.getItem(), slot.field_7873, slot.field_7872);
        }
        if (hoveredSlot != null) {
            graphics.method_25294(hoveredSlot.field_7873, hoveredSlot.field_7872, hoveredSlot.field_7873 + 16, hoveredSlot.field_7872 + 16, 0x80FFFFFF);
        }
        method_2388(graphics, mouseX, mouseY);
        graphics.method_51448().method_22909();
    }

    protected abstract void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY);

    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        graphics.method_51439(field_22793, field_22785, field_25267, field_25268, 0xFF404040, false);
        graphics.method_51439(field_22793, field_29347, field_25269, field_25270, 0xFF404040, false);
    }

    protected void method_2380(class_332 graphics, int mouseX, int mouseY) {
        if (hoveredSlot != null && field_2797.method_34255().method_7960() && !hoveredSlot.getItem().method_7960()) {
            graphics.method_51446(field_22793, hoveredSlot.getItem(), mouseX, mouseY);
        }
    }

    private class_1735 slotAt(double mouseX, double mouseY) {
        for (class_1735 slot : field_2797.field_7761) {
            double x = mouseX - field_2776 - slot.field_7873, y = mouseY - field_2800 - slot.field_7872;
            if (x >= 0 && y >= 0 && x < 16 && y < 16) return slot;
        }
        return null;
    }

    private boolean outside(double mouseX, double mouseY) {
        return mouseX < field_2776 || mouseY < field_2800 || mouseX >= field_2776 + field_2792 || mouseY >= field_2800 + field_2779;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (super.method_25402(mouseX, mouseY, button)) return true;
        class_1735 slot = slotAt(mouseX, mouseY);
        if (slot == null) return false;
        // Every slot click here uses class_1713.field_7790, whatever the button or modifier keys;
        // the game's screen chooses a different click type for Shift-clicks and the pick-block
        // button.
        method_2383(slot, slot.index, button, class_1713.field_7790);
        return true;
    }

    /** Releasing a carried stack outside the panel throws it, as a click on slot -999. */
    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (super.method_25406(mouseX, mouseY, button)) return true;
        if (!outside(mouseX, mouseY) || field_2797.method_34255().method_7960()) return false;
        method_2383(null, -999, button, class_1713.field_7790);
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (super.method_25404(keyCode, scanCode, modifiers)) return true;
        // Only this one key mapping is checked in this stub; the game's screen also closes on the
        // inventory key and swaps with hotbar slots on the number keys.
        if (hoveredSlot == null || hoveredSlot.getItem().method_7960() || !field_22787.field_1690.field_1869.method_1417(keyCode, scanCode)) return false;
        method_2383(hoveredSlot, hoveredSlot.index, (modifiers & 2) != 0 ? 1 : 0, class_1713.field_7795);
        return true;
    }

    /** The click goes to the client's menu copy and on to the server, as the game's click packet does. */
    protected void method_2383(class_1735 slot, int slotId, int button, class_1713 clickType) {
        field_22787.handleInventoryMouseClick(field_2797, slot != null ? slot.index : slotId, button, clickType);
    }

    @Override
    public void method_25419() {
        if (field_22787.field_1724 != null) field_22787.field_1724.method_7346();
        super.method_25419();
    }

    /** The server closes its menu too, as the game's container close packet does. */
    @Override
    public void removed() {
        field_22787.closeServerMenu(field_2797);
    }
}

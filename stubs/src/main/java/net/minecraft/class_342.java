// Stand-in for the game's EditBox (Mojang name), intermediary net.minecraft.class_342.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Predicate;
import org.lwjgl.glfw.GLFW;

public class class_342 extends class_339 {
    private final class_327 font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private boolean editable = true;
    private Consumer<String> responder;
    private Predicate<String> filter = s -> true;
    private class_2561 hint;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void method_1852(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        changed();
    }

    public String method_1882() { return value; }

    public void method_1880(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            cursor = Math.min(cursor, length);
            changed();
        }
    }

    public void method_1863(Consumer<String> responder) { this.responder = responder; }

    public void method_1890(Predicate<String> filter) { this.filter = filter; }

    public void method_1888(boolean editable) { this.editable = editable; }

    public void method_47404(class_2561 hint) { this.hint = hint; }

    private void changed() {
        if (responder != null) responder.accept(value);
    }

    /** Replaces the characters between from and to with text, as typing does. */
    private void edit(int from, int to, String text) {
        String next = value.substring(0, from) + text + value.substring(to);
        if (next.length() > maxLength) {
            text = text.substring(0, Math.max(0, text.length() - (next.length() - maxLength)));
            next = value.substring(0, from) + text + value.substring(to);
        }
        if (!filter.test(next)) return;
        value = next;
        cursor = from + text.length();
        changed();
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!editable || !method_25370() || c < ' ' || c == 127 || c == '\u00a7') return false;
        edit(cursor, cursor, String.valueOf(c));
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!method_25370()) return false;
        // Only these six keys are handled in this stub; the game's EditBox also handles Shift
        // selection, Ctrl word jumps and the select-all, copy, cut and paste shortcuts.
        switch (keyCode) {
            case GLFW.GLFW_KEY_BACKSPACE -> { if (editable && cursor > 0) edit(cursor - 1, cursor, ""); }
            case GLFW.GLFW_KEY_DELETE -> { if (editable && cursor < value.length()) edit(cursor, cursor + 1, ""); }
            case GLFW.GLFW_KEY_LEFT -> cursor = Math.max(0, cursor - 1);
            case GLFW.GLFW_KEY_RIGHT -> cursor = Math.min(value.length(), cursor + 1);
            case GLFW.GLFW_KEY_HOME -> cursor = 0;
            case GLFW.GLFW_KEY_END -> cursor = value.length();
            default -> { return false; }
        }
        return true;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return field_22764 && mouseX >= method_46426() && mouseY >= method_46427()
                && mouseX < method_46426() + field_22758 && mouseY < method_46427() + field_22759;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        int x = method_46426(), y = method_46427();
        graphics.method_25294(x - 1, y - 1, x + field_22758 + 1, y + field_22759 + 1, method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.method_25294(x, y, x + field_22758, y + field_22759, 0xFF000000);
        int ty = y + (field_22759 - 8) / 2;
        if (value.isEmpty() && hint != null && !method_25370()) {
            graphics.method_51439(font, hint, x + 4, ty, 0xFF707070, false);
        } else {
            // No cursor or selection highlight is drawn in this stub, unlike the game's EditBox.
            graphics.method_51433(font, font.method_27523(value, field_22758 - 8), x + 4, ty, editable ? 0xFFE0E0E0 : 0xFF707070, true);
        }
    }
}

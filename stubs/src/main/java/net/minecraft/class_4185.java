// Stand-in for the game's Button (Mojang name), intermediary net.minecraft.class_4185.
package net.minecraft;

import java.util.function.Supplier;

public class class_4185 extends class_4264 {
    protected static final class_7841 field_40754 = Supplier::get;
    protected final class_4241 onPress;

    /**
     * createNarration is dropped in this stub; the game's Button keeps it to build its narration
     * message.
     */
    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, class_7841 createNarration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    public void method_25306() {
        onPress.onPress(this);
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        int x = method_46426(), y = method_46427();
        graphics.method_25294(x, y, x + field_22758, y + field_22759, field_22763 ? (method_25367() ? 0xFF8080A0 : 0xFF606060) : 0xFF303030);
        class_327 font = class_310.method_1551().field_1772;
        graphics.method_51439(font, method_25369(), x + (field_22758 - font.method_27525(method_25369())) / 2,
                y + (field_22759 - font.field_2000) / 2, field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0, true);
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public interface class_7841 {
        class_5250 createNarrationMessage(Supplier<class_5250> defaultNarration);
    }
}

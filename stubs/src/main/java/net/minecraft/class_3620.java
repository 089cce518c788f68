// Stand-in for the game's MapColor (Mojang name), intermediary net.minecraft.class_3620.
package net.minecraft;

public final class class_3620 {
    /** Stand-in's own (Mojang name NONE): no colour. */
    public static final class_3620 NONE = new class_3620(0x000000);
    public static final class_3620 field_15984 = new class_3620(0x3050C0);
    public static final class_3620 field_15993 = new class_3620(0xA0A0A0);
    public static final class_3620 field_15995 = new class_3620(0x50A030);
    public static final class_3620 field_16010 = new class_3620(0xE0E040);
    public static final class_3620 field_16014 = new class_3620(0x8040B0);
    public static final class_3620 field_16024 = new class_3620(0x70A0E0);
    public static final class_3620 field_16026 = new class_3620(0x408090);
    public static final class_3620 field_16030 = new class_3620(0xF080A0);
    /** Stand-in's own (Mojang name COLOR_BROWN), for the dirt and wood blocks. */
    public static final class_3620 COLOR_BROWN = new class_3620(0x705030);

    private final int rgb;

    private class_3620(int rgb) {
        this.rgb = rgb;
    }

    /** Each channel scaled by the brightness (0..255 out of 255), packed for map images: blue high, red low. */
    public int method_15820(class_6594 brightness) {
        int r = (rgb >> 16 & 0xFF) * brightness.modifier / 255;
        int g = (rgb >> 8 & 0xFF) * brightness.modifier / 255;
        int b = (rgb & 0xFF) * brightness.modifier / 255;
        return b << 16 | g << 8 | r;
    }

    public enum class_6594 {
        field_34760(255);

        final int modifier;

        class_6594(int modifier) {
            this.modifier = modifier;
        }
    }
}

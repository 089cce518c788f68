// Stand-in for the game's KeyMapping (Mojang name), intermediary net.minecraft.class_304.
package net.minecraft;

public class class_304 {
    private final int key;

    public class_304(int key) {
        this.key = key;
    }

    public boolean method_1417(int keyCode, int scanCode) {
        return keyCode == key;
    }
}

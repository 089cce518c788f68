// Stand-in for the game's SoundType (Mojang name), intermediary net.minecraft.class_2498. No sound is played.
package net.minecraft;

public class class_2498 {
    public static final class_2498 field_11533 = new class_2498("metal");

    private final String name;

    private class_2498(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

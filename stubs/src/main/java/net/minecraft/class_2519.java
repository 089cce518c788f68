// Stand-in for the game's StringTag (Mojang name), intermediary net.minecraft.class_2519.
package net.minecraft;

public final class class_2519 implements class_2520 {
    private final String value;

    private class_2519(String value) {
        this.value = value;
    }

    public static class_2519 method_23256(String value) {
        return new class_2519(value);
    }

    /** Stand-in's own (Mojang name). */
    public String getAsString() {
        return value;
    }

    @Override
    public byte getId() {
        return 8;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2519 s && s.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        // The value is quoted without escaping in this stub, where the game's string tag escapes
        // embedded quotes and backslashes.
        return '"' + value + '"';
    }
}

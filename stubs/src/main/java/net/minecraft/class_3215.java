// Stand-in for the game's ServerChunkCache (Mojang name), intermediary net.minecraft.class_3215.
package net.minecraft;

public class class_3215 {
    public final class_3898 field_17254;

    /** Stand-in own: the chunk source of a server level. */
    public class_3215(class_3218 level) {
        this.field_17254 = new class_3898(level);
    }
}

// Stand-in for the game's ClientGamePacketListener (Mojang name), intermediary net.minecraft.class_2602.
package net.minecraft;

public interface class_2602 extends class_2547 {
    /** Stand-in's own (Mojang name). */
    void handleBlockEntityData(class_2622 packet);

    /** Stand-in's own (Mojang name). */
    void handleChunksBiomes(class_8212 packet);
}

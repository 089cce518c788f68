// Stand-in for the game's Packet (Mojang name), intermediary net.minecraft.class_2596.
package net.minecraft;

public interface class_2596<T extends class_2547> {
    /** Stand-in's own (Mojang name): lets the receiving listener act on this packet. */
    void handle(T listener);
}

// Stand-in for the game's PacketListener (Mojang name), intermediary net.minecraft.class_2547.
package net.minecraft;

public interface class_2547 {
}

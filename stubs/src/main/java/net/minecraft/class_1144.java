// Stand-in for the game's SoundManager (Mojang name), intermediary net.minecraft.class_1144. No sound here.
package net.minecraft;

public class class_1144 {
}

// Stand-in for the game's Connection (Mojang name), intermediary net.minecraft.class_2535 (type only here).
package net.minecraft;

public class class_2535 {
}

// Stand-in for the game's RandomState (Mojang name), intermediary net.minecraft.class_7138; a type in generator signatures only.
package net.minecraft;

public final class class_7138 {
}

// Stand-in for the game's ProjectileItem (Mojang name), intermediary net.minecraft.class_9463. Only its type is checked here.
package net.minecraft;

public interface class_9463 {
}

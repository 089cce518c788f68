// Stand-in for the game's StreamDecoder (Mojang name), intermediary net.minecraft.class_9141.
package net.minecraft;

@FunctionalInterface
public interface class_9141<I, T> {
    T decode(I buffer);
}

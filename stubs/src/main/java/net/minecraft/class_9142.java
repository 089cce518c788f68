// Stand-in for the game's StreamMemberEncoder (Mojang name), intermediary net.minecraft.class_9142 (shaped by its one caller, DimensionTemplate::write(buf, value)).
package net.minecraft;

@FunctionalInterface
public interface class_9142<O, T> {
    void encode(O buffer, T value);
}

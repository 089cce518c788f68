// Stand-in for the game's ClientboundChunksBiomesPacket (Mojang name), intermediary net.minecraft.class_8212.
package net.minecraft;

import java.util.List;

public record class_8212(List<class_2818> chunks) implements class_2596<class_2602> {
    public static class_8212 method_49685(List<class_2818> chunks) {
        return new class_8212(List.copyOf(chunks));
    }

    @Override
    public void handle(class_2602 listener) {
        listener.handleChunksBiomes(this);
    }
}

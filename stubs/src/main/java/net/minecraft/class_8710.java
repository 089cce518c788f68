// Stand-in for the game's CustomPacketPayload (Mojang name), intermediary net.minecraft.class_8710.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public interface class_8710 {
    class_9154<? extends class_8710> method_56479();

    record class_9154<T extends class_8710>(class_2960 id) {
    }

    record class_9155<B extends ByteBuf, T extends class_8710>(class_9154<T> type, class_9139<B, T> codec) {
    }
}

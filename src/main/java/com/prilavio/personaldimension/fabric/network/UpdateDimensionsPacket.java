/*
 * Tells the receiver to add or remove a set of level keys in the set returned by
 * player.field_3944.method_29356(). One add flag picks the same operation for every key in the
 * packet. handle passes the packet to the nested ClientHandler, which gets the client through
 * class_310.method_1551() instead of using the client argument.
 */
package com.prilavio.personaldimension.fabric.network;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5321;
import net.minecraft.class_746;
import net.minecraft.class_7924;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record UpdateDimensionsPacket(Set<class_5321<class_1937>> keys, boolean add) implements class_8710 {
    public static final class_8710.class_9154<UpdateDimensionsPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "update_dimensions"));

    public static final class_9139<ByteBuf, UpdateDimensionsPacket> STREAM_CODEC = class_9139.method_56435(
            class_5321.method_56038(class_7924.field_41223).method_56433(class_9135.method_56363())
                    .method_56432(Set::copyOf, List::copyOf), UpdateDimensionsPacket::keys,
            class_9135.field_48547, UpdateDimensionsPacket::add,
            UpdateDimensionsPacket::new);

    public void handle(class_310 client) {
        ClientHandler.handle(this);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    private static final class ClientHandler {
        private static void handle(UpdateDimensionsPacket packet) {
            class_746 player = class_310.method_1551().field_1724;
            if (player == null) {
                return;
            }
            Set<class_5321<class_1937>> dimensionList = player.field_3944.method_29356();
            if (dimensionList == null) {
                return;
            }
            // The operation is chosen once: with add false and keys {a, b}, both a and b are
            // passed to remove.
            final Consumer<class_5321<class_1937>> consumer =
                    packet.add() ? dimensionList::add : dimensionList::remove;
            packet.keys().forEach(consumer);
        }
    }
}

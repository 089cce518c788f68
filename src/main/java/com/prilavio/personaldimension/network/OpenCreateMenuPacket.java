/*
 * Client request that makes the server open the dimension-creation menu for the sender. It carries
 * one flag, which the menu receives as its isPublic choice.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.menu.PersonalDimensionCreateMenu;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_747;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record OpenCreateMenuPacket(boolean isPublic) implements class_8710 {
    public static final class_8710.class_9154<OpenCreateMenuPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "open_create_menu"));

    /**
     * Only the boolean goes on the wire, and the record is rebuilt from it.
     */
    public static final class_9139<ByteBuf, OpenCreateMenuPacket> STREAM_CODEC = class_9139.method_56434(
            class_9135.field_48547, OpenCreateMenuPacket::isPublic,
            OpenCreateMenuPacket::new
    );

    /**
     * Convenience constructor that defaults to a non-public creation menu.
     */
    public OpenCreateMenuPacket() {
        this(false);
    }

    public void handle(class_3222 player) {
        // The provider lambda builds the menu on the server from the window id and inventory it is
        // given, capturing isPublic. The title is a translation key, not literal text.
        player.method_17355(new class_747(
                (id, playerInv, p) -> new PersonalDimensionCreateMenu(id, playerInv, isPublic),
                class_2561.method_43471("gui.personaldimension.create.title")));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}

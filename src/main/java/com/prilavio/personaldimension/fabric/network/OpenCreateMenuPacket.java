/*
 * Asks the server to open the dimension-creation menu for the sending player, as either a public
 * or a private dimension. The single boolean is the only field on the wire and is handed to every
 * PersonalDimensionCreateMenu the server builds for this request.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.menu.PersonalDimensionCreateMenu;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_747;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** 打开维度创建菜单请求包。 */
public record OpenCreateMenuPacket(boolean isPublic) implements class_8710 {

    /**
     * Packet id under the personaldimension namespace; it must match on client and server.
     */
    public static final class_8710.class_9154<OpenCreateMenuPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "open_create_menu"));

    /**
     * One boolean field, written from isPublic and read back through the canonical constructor.
     */
    public static final class_9139<ByteBuf, OpenCreateMenuPacket> STREAM_CODEC = class_9139.method_56434(
            class_9135.field_48547,
            OpenCreateMenuPacket::isPublic,
            OpenCreateMenuPacket::new);

    /** 无参构造：默认创建私人维度。 */
    public OpenCreateMenuPacket() {
        // The no-argument form always requests a private dimension by passing false.
        this(false);
    }

    public void handle(class_3222 player) {
        // The lambda captures isPublic from this packet, so any menu created through this provider
        // uses that flag; the menu id and inventory come from the provider callback.
        player.method_17355(new class_747(
                (id, inv, p) -> new PersonalDimensionCreateMenu(id, inv, isPublic),
                class_2561.method_43471("gui.personaldimension.create.title")));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}

/*
 * Lets a player add or remove one entity type in the spawn rules of a level chosen for them on the
 * server, then sends the updated rules back. Only the entity id and the add flag travel; the
 * target level is never part of the packet. handle resolves the level from the sender, changes
 * SpawnRuleData there, and answers with a SpawnRulesPacket built from that same data object.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.fabric.dimension.PersonalDimensionService;
import com.prilavio.personaldimension.spawn.SpawnRuleData;

import io.netty.buffer.ByteBuf;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * 刷怪规则实体列表增减包（客户端 -> 服务端）。
 *
 * <p>添加或移除实体：服务端修改 {@link SpawnRuleData} 对应集合。
 * 操作后回推最新的 {@link SpawnRulesPacket}。
 *
 * <p>编解码格式：{@code entity:ResourceLocation + add:BOOL}。
 *
 * @param entity 实体类型标识（如 {@code minecraft:zombie}）
 * @param add    {@code true} 表示加入列表，{@code false} 表示移除
 */
public record ModifySpawnEntityPacket(
        class_2960 entity,
        boolean add
) implements class_8710 {

    /** 网络包类型标识（命名空间 {@code personaldimension:modify_spawn_entity}）。 */
    public static final class_8710.class_9154<ModifySpawnEntityPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "modify_spawn_entity"));

    /** 流编解码器：服务端 {@code decode}、客户端 {@code encode}，格式见类文档。 */
    public static final class_9139<ByteBuf, ModifySpawnEntityPacket> STREAM_CODEC = class_9139.method_56435(
            class_2960.field_48267, ModifySpawnEntityPacket::entity,
            class_9135.field_48547, ModifySpawnEntityPacket::add,
            ModifySpawnEntityPacket::new);

    /**
     * 服务端处理：更新玩家自己维度的实体集合，并下发最新刷怪规则数据。
     *
     * @param player 发起操作的玩家
     */
    public void handle(class_3222 player) {
        // The level is derived only from the sending player; when none is found, nothing changes
        // and no reply is sent.
        class_3218 level = PersonalDimensionService.getOwnLevel(player);
        if (level == null) return;
        SpawnRuleData data = SpawnRuleData.get(level);
        // add set to true puts the entity into the set and false takes it out; the change goes to
        // the data of this level only.
        data.setEntity(entity, add);
        // The reply is built from the same data object after the change, so it already includes
        // this edit.
        ServerPlayNetworking.send(player, SpawnRulesPacket.from(data));
    }

    /** {@inheritDoc} */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}

/*
 * A block that opens the biome modifier screen on the client, but only for the player who owns the
 * personal dimension the block stands in. Any other player, or any click in a dimension with no
 * owner, gets a message from the server and no screen.
 */
package com.prilavio.personaldimension.block;

import com.prilavio.personaldimension.platform.Platform;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * 生物群系修改器方块. 右键在客户端打开修改界面.
 *
 * <p>维度归属校验: 只允许 owner 在自己的个人维度里打开修改器, 否则给出提示.
 */
public class BiomeModifierBlock extends class_2248 {

    public BiomeModifierBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected class_1269 method_55766(
        class_2680 state, class_1937 level, class_2338 pos,
        class_1657 player, class_3965 hit
    ) {
        Optional<UUID> owner = Platform.ownerOf(level.method_27983());
        // An empty owner counts as a refusal, so the modifier cannot be opened outside an owned
        // personal dimension.
        boolean inOwnDimension = owner.isPresent() && owner.get().equals(player.method_5667());
        if (!inOwnDimension) {
            // Only the server sends the message, so it appears once; the client side refuses
            // silently.
            if (!level.method_8608()) {
                player.method_7353(class_2561.method_43471("personaldimension.message.modifier_wrong_dim"), true);
            }
            return class_1269.field_5812;
        }
        if (level.method_8608()) Platform.openBiomeModifierScreen(pos);
        return class_1269.field_5812;
    }
}

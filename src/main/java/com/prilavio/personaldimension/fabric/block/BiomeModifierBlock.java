/*
 * Right-click handler for the biome modifier. It opens the modifier screen on the client only when
 * the clicking player owns the dimension the block stands in. Any other player, and any dimension
 * with no owner, gets a wrong-dimension message from the server side. BiomeService.applyBiome
 * repeats this ownership check before it changes any chunk.
 */
package com.prilavio.personaldimension.fabric.block;

import com.prilavio.personaldimension.fabric.client.ClientScreenOpener;
import com.prilavio.personaldimension.fabric.dimension.ModDimensions;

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
 * Right-clicking opens the biome modifier screen on the client, but only
 * for the owner inside their own dimension.
 */
public class BiomeModifierBlock extends class_2248 {
    public BiomeModifierBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hitResult) {
        Optional<UUID> owner = ModDimensions.ownerOf(level.method_27983());
        boolean inOwnDimension = owner.isPresent() && owner.get().equals(player.method_5667());
        if (!inOwnDimension) {
            // The message is sent only from the server side, so the player sees it once.
            if (!level.method_8608()) {
                player.method_7353(class_2561.method_43471("personaldimension.message.modifier_wrong_dim"), true);
            }
            // A refused click still returns the same handled result on both sides, so the click is
            // consumed and nothing else reacts to it.
            return class_1269.field_5812;
        }
        if (level.method_8608()) {
            ClientScreenOpener.openBiomeModifierScreen(pos);
        }
        return class_1269.field_5812;
    }
}

/*
 * Base block for the redstone-driven dimension controls. It keeps a POWERED property in step with
 * the redstone signal and, on the server, calls applyEffect only when that property changes from
 * false to true. A right-click opens a screen chosen by the subclass, on the client only, and only
 * for the player who owns the current dimension. Any other player gets a message from the server
 * side. Subclasses supply the block entity, the effect and the screen.
 */
package com.prilavio.personaldimension.fabric.block;

import com.prilavio.personaldimension.fabric.dimension.ModDimensions;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * Shared base for the dimension control interface blocks. Each fires its
 * effect once on the rising edge of a redstone signal; staying powered does
 * not repeat it.
 */
public abstract class AbstractDimensionInterfaceBlock extends class_2248 implements class_2343 {
    public static final class_2746 POWERED = class_2741.field_12484;

    protected AbstractDimensionInterfaceBlock(class_4970.class_2251 properties) {
        super(properties);
        // The default state starts unpowered; placement then corrects it to the real signal.
        method_9590(method_9595().method_11664().method_11657(POWERED, Boolean.FALSE));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(POWERED);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // At placement, POWERED is set to the current signal without running the effect, so a
        // block placed on an already-powered spot does not fire until the signal drops and rises
        // again.
        boolean powered = context.method_8045().method_49803(context.method_8037());
        return method_9564().method_11657(POWERED, powered);
    }

    @Override
    protected void method_9612(class_2680 state, class_1937 level, class_2338 pos, class_2248 neighborBlock, class_2338 neighborPos, boolean movedByPiston) {
        if (level.method_8608()) {
            return;
        }
        boolean powered = level.method_49803(pos);
        // If the power level has not changed, for example on a second neighbour update while the
        // block is still powered, the method returns here. This is what stops a held signal from
        // repeating the effect.
        if (powered == state.method_11654(POWERED)) {
            return;
        }
        // The new state is stored before the effect runs, so the next neighbour update compares
        // against it.
        level.method_8652(pos, state.method_11657(POWERED, powered), 2);
        // On a falling edge, from true to false, only the state is updated.
        if (powered && level instanceof class_3218 serverLevel) {
            applyEffect(serverLevel, pos);
        }
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hitResult) {
        Optional<UUID> owner = ModDimensions.ownerOf(level.method_27983());
        boolean inOwnDimension = owner.isPresent() && owner.get().equals(player.method_5667());
        if (!inOwnDimension) {
            if (!level.method_8608()) {
                player.method_7353(class_2561.method_43471("personaldimension.message.interface_wrong_dim"), true);
            }
            // The same result is returned on both sides, so client and server agree the click was
            // handled.
            return class_1269.field_5812;
        }
        // Only the client opens the screen; the server-side click ends with no further action.
        if (level.method_8608()) {
            openScreen(pos);
        }
        return class_1269.field_5812;
    }

    protected abstract void applyEffect(class_3218 level, class_2338 pos);

    protected abstract void openScreen(class_2338 pos);
}

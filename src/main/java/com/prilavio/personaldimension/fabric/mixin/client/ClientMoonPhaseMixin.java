package com.prilavio.personaldimension.fabric.mixin.client;

import com.prilavio.personaldimension.client.ClientDimensionInfo;
import com.prilavio.personaldimension.client.DimensionInfoSnapshot;
import com.prilavio.personaldimension.dimension.ModDimensions;

import net.minecraft.class_5424;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Overrides the moon phase of client levels that are personal dimensions,
 * using the dimension info synced from the server.
 */
@Mixin(class_5424.class)
public interface ClientMoonPhaseMixin {

    /**
     * Runs before the vanilla body so a set return value replaces it; every early return without
     * a value falls through to the normal moon phase.
     */
    @Inject(method = "getMoonPhase", at = @At("HEAD"), cancellable = true)
    private void personaldimension$clientGetMoonPhase(CallbackInfoReturnable<Integer> cir) {
        // The mixin targets an interface, so only client level instances are handled here.
        if (!((Object) this instanceof class_638 level)) {
            return;
        }

        if (!ModDimensions.isPersonalDimension(level.method_27983())) {
            return;
        }

        DimensionInfoSnapshot info = ClientDimensionInfo.info();
        if (info == null || !info.created()) {
            return;
        }

        // While following, the synced phase is the overworld's.
        if (info.followOverworldMoonPhase()) {
            cir.setReturnValue(info.moonPhase());
            return;
        }

        // A negative override means none is set, so the phase is derived from the synced day time.
        if (info.moonPhaseOverride() >= 0) {
            cir.setReturnValue(info.moonPhaseOverride());
            return;
        }

        // Auto-calculate from dayTime
        int phase = (int) (info.dayTime() / 24000L) % 8;
        // Eight phases per 24000-tick day cycle, e.g. dayTime 72000 gives day 3, phase 3; dayTime
        // 200000 gives day 8, phase 0.
        cir.setReturnValue(phase);
    }
}

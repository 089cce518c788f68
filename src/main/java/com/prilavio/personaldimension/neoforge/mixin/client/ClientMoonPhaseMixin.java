/*
 * Sets the client-side moon phase in personal dimensions from the synced ClientDimensionInfo,
 * checking three cases in order: follow the overworld, apply a fixed override, or derive the phase
 * from day time.
 */
package com.prilavio.personaldimension.neoforge.mixin.client;

import com.prilavio.personaldimension.client.ClientDimensionInfo;
import com.prilavio.personaldimension.dimension.ModDimensions;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.LevelTimeAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 客户端 Mixin：位面内的月相直接读取 DimensionInfo。
 * 信息缺失或 created=false 时跳过注入，让原生 levelData 正常输出 moonPhase。
 */
@Mixin(LevelTimeAccess.class)
public interface ClientMoonPhaseMixin {

    @Inject(method = "getMoonPhase()I",
            at = @At("HEAD"),
            cancellable = true)
    private void personaldimension$clientGetMoonPhase(CallbackInfoReturnable<Integer> cir) {
        if (this instanceof ClientLevel level) {
            // Levels outside personal dimensions return at once and keep vanilla behaviour.
            if (!ModDimensions.isPersonalDimension(level.dimension())) return;

            var info = ClientDimensionInfo.info();
            // 未创建时不拦截，让原生 levelData moonPhase 生效
            if (info == null || !info.created()) return;

            // Following the overworld answers the overworld's phase, which the synced info carries,
            // and this check takes priority over any override value.
            if (info.followOverworldMoonPhase()) {
                cir.setReturnValue(info.moonPhase());
                return;
            }
            if (info.moonPhaseOverride() >= 0) {
                cir.setReturnValue(info.moonPhaseOverride());
                return;
            }
            // Integer division counts whole days, then % 8 cycles the phases: dayTime 50000 gives
            // day 2 and phase 2, and dayTime 200000 gives day 8 and phase 0.
            int phase = (int) (info.dayTime() / 24000L) % 8;
            cir.setReturnValue(phase);
        }
    }
}

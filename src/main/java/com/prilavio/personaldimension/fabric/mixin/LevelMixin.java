package com.prilavio.personaldimension.fabric.mixin;

import com.prilavio.personaldimension.dimension.PersonalDimensionLevelData;

import net.minecraft.class_1937;
import net.minecraft.class_5217;
import net.minecraft.class_5424;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 覆盖 {@code getMoonPhase}：若世界数据是 {@link PersonalDimensionLevelData}
 * 且设置了有效月相（&gt;= 0），则返回该月相。
 *
 * <p>Mixin 目标是 interface → 必须用 {@code @Mixin interface}。</p>
 */
@Mixin(value = class_5424.class)
public interface LevelMixin {

    @Inject(method = "getMoonPhase",
            at = @At("HEAD"),
            cancellable = true)
    private void personaldimension$getMoonPhase(CallbackInfoReturnable<Integer> cir) {
        if (!(this instanceof class_1937)) return;
        class_5217 data =
                ((class_1937) (Object) this).method_8401();
        // The override applies only to levels whose data is PersonalDimensionLevelData; every
        // other world keeps its vanilla moon phase.
        if (!((Object) data instanceof PersonalDimensionLevelData pd)) return;
        int phase = pd.getEffectiveMoonPhase();
        // A negative phase means no override, so the vanilla calculation runs; for example, -1
        // leaves the phase unchanged.
        if (phase >= 0) cir.setReturnValue(phase);
    }
}

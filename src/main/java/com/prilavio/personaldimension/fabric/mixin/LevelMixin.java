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
 * 覆盖 {@code getMoonPhase}：若世界数据是 {@link PersonalDimensionLevelData}，
 * 返回其有效月相；跟随主世界时（-1）返回主世界的月相。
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
        if (!(data instanceof PersonalDimensionLevelData pd)) return;
        int phase = pd.getEffectiveMoonPhase();
        // -1 means the dimension follows the overworld, so the overworld's phase is the answer.
        cir.setReturnValue(phase >= 0 ? phase
                : ((class_1937) (Object) this).method_8503().method_30002().method_30273());
    }
}

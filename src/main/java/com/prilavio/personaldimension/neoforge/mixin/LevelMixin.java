/*
 * Overrides the moon phase of any Level whose level data is a PersonalDimensionLevelData, so that
 * data's effective phase replaces the vanilla value; while it follows the overworld, the
 * overworld's phase does.
 */
package com.prilavio.personaldimension.neoforge.mixin;

import com.prilavio.personaldimension.dimension.PersonalDimensionLevelData;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelTimeAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LevelTimeAccess.class)
public interface LevelMixin {

    @Inject(method = "getMoonPhase()I",
            at = @At("HEAD"),
            cancellable = true)
    private void personaldimension$getMoonPhase(CallbackInfoReturnable<Integer> cir) {
        // Only Level instances are handled, and other LevelTimeAccess implementations fall through
        // unchanged.
        if (this instanceof Level level) {
            var data = level.getLevelData();
            if (data instanceof PersonalDimensionLevelData pd) {
                int phase = pd.getEffectiveMoonPhase();
                // A negative effective phase means the dimension follows the overworld, so the
                // overworld's phase is the answer.
                cir.setReturnValue(phase >= 0 ? phase : level.getServer().overworld().getMoonPhase());
            }
        }
    }
}

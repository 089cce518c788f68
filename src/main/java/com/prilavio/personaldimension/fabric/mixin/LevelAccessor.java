package com.prilavio.personaldimension.fabric.mixin;

import net.minecraft.class_1937;
import net.minecraft.class_5269;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor to allow setting the private levelData field (LevelData).
 */
@Mixin(value = class_1937.class)
public interface LevelAccessor {
    /**
     * Use Mixin @Mutable to remove 'final' from the field, then set it
     */
    @Mutable
    @Accessor("levelData")
    void setLevelData(class_5269 levelData);
}

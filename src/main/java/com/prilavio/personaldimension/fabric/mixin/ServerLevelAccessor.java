package com.prilavio.personaldimension.fabric.mixin;

import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_5268;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Accessor interface for ServerLevel internal fields.
 */
@Mixin(class_3218.class)
public interface ServerLevelAccessor {

    /**
     * Set the ServerLevelData instance for this ServerLevel;
     * {@code @Mutable} allows replacing the final field.
     */
    @Mutable
    @Accessor("serverLevelData")
    void setServerLevelData(class_5268 serverLevelData);

    /**
     * Set whether time ticks for this level (tickTime).
     */
    @Mutable
    @Accessor("tickTime")
    void setTickTime(boolean tickTime);

    /**
     * Find lightning strike target around a position.
     */
    @Invoker("findLightningTargetAround")
    class_2338 invokeFindLightningTargetAround(class_2338 pos);
}

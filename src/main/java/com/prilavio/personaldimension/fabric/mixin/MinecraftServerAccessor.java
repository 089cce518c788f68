/*
 * Gives read access to three private server fields: the map from dimension keys to loaded server
 * levels, the server's executor, and its storage source.
 */
package com.prilavio.personaldimension.fabric.mixin;

import java.util.Map;
import java.util.concurrent.Executor;

import net.minecraft.class_1937;
import net.minecraft.class_32;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Accessor to MinecraftServer internal fields. */
@Mixin(MinecraftServer.class)
public interface MinecraftServerAccessor {
    @Accessor("levels")
    Map<class_5321<class_1937>, class_3218> getLevels();

    @Accessor("executor")
    Executor getExecutor();

    @Accessor("storageSource")
    class_32.class_5143 getStorageSource();
}

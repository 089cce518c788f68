// Stand-in for the game's LevelAccessor (Mojang name), intermediary net.minecraft.class_1936.
package net.minecraft;

import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

public interface class_1936 extends class_1922, class_5424 {
    @Nullable
    MinecraftServer method_8503();

    class_5217 method_8401();

    boolean method_8608();
}

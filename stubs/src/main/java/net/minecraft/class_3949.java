// Stand-in for the game's ChunkProgressListener (Mojang name), intermediary net.minecraft.class_3949.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public interface class_3949 {
    void method_17669(class_1923 spawnPos);

    void method_17670(class_1923 pos, @Nullable class_2806 status);

    void method_17675();

    void method_17671();
}

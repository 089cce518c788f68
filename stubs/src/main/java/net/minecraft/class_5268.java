// Stand-in for the game's ServerLevelData (Mojang name), intermediary net.minecraft.class_5268.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/**
 * Declares only clock, weather and event-queue members; the game's interface has many more.
 */
public interface class_5268 extends class_5269 {
    class_236<MinecraftServer> method_143();

    int method_145();

    void method_147(boolean thundering);

    int method_155();

    void method_164(int time);

    void method_167(int time);

    void method_173(int time);

    int method_190();

    void method_29034(long time);

    void method_29035(long time);
}

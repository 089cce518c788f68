// Stand-in for the game's TimerCallbacks (Mojang name), intermediary net.minecraft.class_233.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_233<C> {
    public static final class_233<MinecraftServer> field_1306 = new class_233<>();
}

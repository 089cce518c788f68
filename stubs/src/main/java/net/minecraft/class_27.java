// Stand-in for the game's DerivedLevelData (Mojang name), intermediary net.minecraft.class_27.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Reads through to the wrapped data; writes are ignored, as the game's derived levels do. */
public class class_27 implements class_5268 {
    private final class_5268 wrapped;

    public class_27(class_5219 worldData, class_5268 wrapped) {
        // The world data argument is not kept; the game's derived data reads its game type,
        // difficulty and hardcore flag from it.
        this.wrapped = wrapped;
    }

    public boolean method_156() {
        return wrapped.method_156();
    }

    public void method_157(boolean raining) {
    }

    public long method_188() {
        return wrapped.method_188();
    }

    public boolean method_203() {
        return wrapped.method_203();
    }

    public long method_217() {
        return wrapped.method_217();
    }

    public class_236<MinecraftServer> method_143() {
        return wrapped.method_143();
    }

    public int method_145() {
        return wrapped.method_145();
    }

    public void method_147(boolean thundering) {
    }

    public int method_155() {
        return wrapped.method_155();
    }

    public void method_164(int time) {
    }

    public void method_167(int time) {
    }

    public void method_173(int time) {
    }

    public int method_190() {
        return wrapped.method_190();
    }

    public void method_29034(long time) {
    }

    public void method_29035(long time) {
    }

    @Override
    public class_2338 getSpawnPos() {
        return wrapped.getSpawnPos();
    }

    @Override
    public void setSpawn(class_2338 pos) {
    }
}

// Stand-in for the game's Component (Mojang name), intermediary net.minecraft.class_2561.
package net.minecraft;

public interface class_2561 extends class_5348 {
    static class_5250 method_43471(String key) {
        return new class_5250(key, null, null, new Object[0]);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(key, null, null, args);
    }

    static class_5250 method_48321(String key, String fallback) {
        return new class_5250(key, fallback, null, new Object[0]);
    }

    static class_5250 method_43470(String text) {
        return new class_5250(null, null, text, new Object[0]);
    }

    static class_5250 method_43473() {
        return method_43470("");
    }
}

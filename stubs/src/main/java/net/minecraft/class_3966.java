// Stand-in for the game's EntityHitResult (Mojang name), intermediary net.minecraft.class_3966.
package net.minecraft;

public class class_3966 {
    private final class_1297 entity;

    public class_3966(class_1297 entity) {
        this.entity = entity;
    }

    /** Stand-in's own (Mojang name getEntity). */
    public class_1297 getEntity() {
        return entity;
    }
}

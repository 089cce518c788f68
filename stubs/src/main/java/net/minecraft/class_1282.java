// Stand-in for the game's DamageSource (Mojang name), intermediary net.minecraft.class_1282.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_1282 {
    @Nullable
    private final class_1297 entity;

    /** Stand-in own: damage caused by the given entity (null for none). */
    public class_1282(@Nullable class_1297 entity) {
        this.entity = entity;
    }

    @Nullable
    public class_1297 method_5529() {
        return entity;
    }
}

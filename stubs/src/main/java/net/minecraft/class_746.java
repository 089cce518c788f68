// Stand-in for the game's LocalPlayer (Mojang name), intermediary net.minecraft.class_746.
package net.minecraft;

import com.mojang.authlib.GameProfile;

/** The client's own player; its permission level is the one the server granted. */
public class class_746 extends class_1657 {
    public final class_634 field_3944;
    private int permissionLevel;

    /** Stand-in own. */
    public class_746(class_638 level, GameProfile profile, class_634 connection) {
        super(level, profile);
        this.field_3944 = connection;
    }

    /** Stand-in own (Mojang name setPermissionLevel). */
    public void setPermissionLevel(int level) {
        permissionLevel = level;
    }

    @Override
    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }
}

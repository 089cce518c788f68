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

    /**
     * Stand-in own (Mojang name useItem, as the client's game mode does it): the held item's use runs
     * on the client level, then the server player uses the same hand.
     */
    public class_1269 useItem(class_1268 hand) {
        class_3222 server = class_310.method_1551().method_1576().method_3760().method_14602(method_5667());
        server.method_5998(hand).method_7909().method_7836(method_37908(), this, hand);
        return server.useItem(hand);
    }

    @Override
    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }
}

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

    /**
     * Stand-in own (Mojang name useItemOn, as the client's game mode does it): right click on the top face of
     * the block at pos; the block's use runs on the client level (its copy of the block is the server's),
     * then the server player uses the same block.
     */
    public class_1269 useBlock(class_2338 pos, class_1268 hand) {
        class_3222 server = class_310.method_1551().method_1576().method_3760().method_14602(method_5667());
        class_243 hit = new class_243(pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5);
        if (hand == class_1268.MAIN_HAND) {
            server.method_51469().method_8320(pos).useWithoutItem(method_37908(), this, new class_3965(hit, class_2350.UP, pos, false));
        }
        return server.useBlock(pos, hand);
    }

    @Override
    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }
}

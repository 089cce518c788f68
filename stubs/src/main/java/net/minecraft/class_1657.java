// Stand-in for the game's Player (Mojang name), intermediary net.minecraft.class_1657.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import org.jetbrains.annotations.Nullable;

/** A player: game profile, inventory (the main hand is its selected slot), the open menu. */
public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory;
    /** Stand-in own (Mojang name inventoryMenu): the menu that is open when no other is. */
    public final class_1703 inventoryMenu;
    public class_1703 field_7512;

    protected class_1657(class_1937 level, GameProfile profile) {
        super(class_1299.PLAYER, level);
        this.profile = profile;
        this.uuid = profile.getId();
        this.inventory = new class_1661(this);
        this.inventoryMenu = new class_1703(null, 0) {
            @Override
            public class_1799 method_7601(class_1657 player, int index) {
                return class_1799.field_8037;
            }

            @Override
            public boolean method_7597(class_1657 player) {
                return true;
            }
        };
        this.field_7512 = inventoryMenu;
    }

    public GameProfile method_7334() {
        return profile;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    @Override
    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.MAIN_HAND ? inventory.getSelected() : super.method_5998(hand);
    }

    @Override
    public void setItemInHand(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.MAIN_HAND) inventory.method_5447(inventory.selected, stack);
        else super.setItemInHand(hand, stack);
    }

    public OptionalInt method_17355(@Nullable class_3908 provider) {
        return OptionalInt.empty();
    }

    /** True when the block lies within the player's reach (4.5 blocks from the eyes) plus the padding. */
    public boolean method_56093(class_2338 pos, double padding) {
        double dx = Math.max(Math.max(pos.method_10263() - method_23317(), method_23317() - (pos.method_10263() + 1)), 0);
        double dy = Math.max(Math.max(pos.method_10264() - method_23320(), method_23320() - (pos.method_10264() + 1)), 0);
        double dz = Math.max(Math.max(pos.method_10260() - method_23321(), method_23321() - (pos.method_10260() + 1)), 0);
        double reach = 4.5 + padding;
        return dx * dx + dy * dy + dz * dz < reach * reach;
    }

    public boolean method_7337() {
        return false;
    }

    /** Closes the open menu (its removed hook runs) and falls back to the inventory menu. */
    public void method_7346() {
        if (field_7512 != inventoryMenu) field_7512.method_7595(this);
        field_7512 = inventoryMenu;
    }

    public void method_7353(class_2561 message, boolean overlay) {
    }

    /** Throws the stack as an item entity in front of the eyes; it is added to the level. */
    @Nullable
    public class_1542 method_7329(class_1799 stack, boolean throwRandomly, boolean includeThrowerName) {
        if (stack.method_7960()) return null;
        class_1542 entity = new class_1542(method_37908(), method_23317(), method_23320() - 0.3, method_23321(), stack);
        entity.method_6982(40);
        method_37908().method_8649(entity);
        return entity;
    }

    /** Stand-in own (Mojang name drop): throws the stack. */
    @Nullable
    public class_1542 drop(class_1799 stack, boolean includeThrowerName) {
        return method_7329(stack, false, includeThrowerName);
    }

    /** Stand-in own (Mojang name touch): the player walks over an item entity and may pick it up. */
    public void pickUp(class_1542 item) {
        item.playerTouch(this);
    }
}

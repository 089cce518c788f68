// Stand-in for the game's LivingEntity (Mojang name), intermediary net.minecraft.class_1309.
package net.minecraft;

import dev.architectury.event.events.common.EntityEvent;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

/** A living entity: health, the two hands, hurt and death. */
public abstract class class_1309 extends class_1297 {
    private float health = 20.0F;
    private final class_1799[] hands = {class_1799.field_8037, class_1799.field_8037};

    protected class_1309(class_1299<? extends class_1309> type, class_1937 level) {
        super(type, level);
    }

    public class_1799 method_5998(class_1268 hand) {
        return hands[hand.ordinal()];
    }

    /** Stand-in own (Mojang name setItemInHand). */
    public void setItemInHand(class_1268 hand, class_1799 stack) {
        hands[hand.ordinal()] = stack;
    }

    /** Stand-in own (Mojang name getHealth). */
    public float getHealth() {
        return health;
    }

    /** Stand-in own (Mojang name setHealth). */
    public void setHealth(float health) {
        this.health = health;
    }

    /** Stand-in own (Mojang name isDeadOrDying). */
    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    /**
     * Stand-in own (Mojang name hurt): the server asks Fabric's ALLOW_DAMAGE and Architectury's LIVING_HURT
     * first; either can cancel. Returns whether damage was dealt.
     */
    public boolean hurt(class_1282 source, float amount) {
        if (method_37908().field_9236 || isRemoved() || isDeadOrDying()) return false;
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        if (EntityEvent.LIVING_HURT.invoker().hurt(this, source, amount).interrupts()) return false;
        setHealth(Math.max(0.0F, health - amount));
        if (isDeadOrDying()) die(source);
        return true;
    }

    /** Stand-in own (Mojang name die). */
    public void die(class_1282 source) {
        health = 0.0F;
        remove(class_5529.KILLED);
    }
}

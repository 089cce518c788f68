// Stand-in for the game's Entity (Mojang name), intermediary net.minecraft.class_1297.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.common.CommonHooks;
import org.jetbrains.annotations.Nullable;

/** An entity: type, level, uuid, position and rotation, removal state, attachments (both loaders' kinds). */
public abstract class class_1297 implements AttachmentTarget, IAttachmentHolder {
    private final class_1299<?> type;
    private class_1937 level;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    @Nullable
    private class_5529 removalReason;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private class_2487 persistentData;

    protected class_1297(class_1299<?> type, class_1937 level) {
        this.type = type;
        this.level = level;
    }

    public UUID method_5667() {
        return uuid;
    }

    @Nullable
    public MinecraftServer method_5682() {
        return level.method_8503();
    }

    public class_1937 method_37908() {
        return level;
    }

    /** Stand-in own (Mojang name setLevel). */
    public void setLevel(class_1937 level) {
        this.level = level;
    }

    public class_2561 method_5477() {
        return type.method_5897();
    }

    public boolean method_5687(int permissionLevel) {
        return false;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public double method_23320() {
        return y + type.height() * 0.85;
    }

    public float method_36454() {
        return yRot;
    }

    public float method_36455() {
        return xRot;
    }

    public float method_17681() {
        return type.width();
    }

    public float method_17682() {
        return type.height();
    }

    public void method_29495(class_243 pos) {
        moveTo(pos.field_1352, pos.field_1351, pos.field_1350, yRot, xRot);
    }

    /** Stand-in own (Mojang name moveTo). */
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** Moves this entity to the transition's level and position (a NeoForge listener may refuse); the level lists are updated. */
    @Nullable
    public class_1297 method_5731(class_5454 transition) {
        class_3218 target = transition.comp_2820();
        if (target != level && !CommonHooks.onTravelToDimension(this, target.method_27983())) return null;
        if (level instanceof class_3218 from && from != target) from.removeEntity(this);
        class_243 pos = transition.pos();
        setLevel(target);
        moveTo(pos.field_1352, pos.field_1351, pos.field_1350, transition.yRot(), transition.xRot());
        target.method_8649(this);
        return this;
    }

    /** Stand-in own (Mojang name remove). */
    public void remove(class_5529 reason) {
        removalReason = reason;
        if (level instanceof class_3218 server) server.removeEntity(this);
    }

    /** Stand-in own (Mojang name discard). */
    public void discard() {
        remove(class_5529.DISCARDED);
    }

    /** Stand-in own (Mojang name isRemoved). */
    public boolean isRemoved() {
        return removalReason != null;
    }

    /** Stand-in own (Mojang name getRemovalReason). */
    @Nullable
    public class_5529 getRemovalReason() {
        return removalReason;
    }

    /** Stand-in own (Mojang name tick). */
    public void tick() {
    }

    /** Stand-in own (Mojang name interact): what a player's right click does to this entity. */
    public class_1269 interact(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    @Override
    public Map<AttachmentType<?>, Object> attachmentMap() {
        return attachments;
    }

    /** NeoForge's IEntityExtension member: free-form data kept with the entity. */
    public class_2487 getPersistentData() {
        if (persistentData == null) persistentData = new class_2487();
        return persistentData;
    }

    public enum class_5529 {
        KILLED,
        DISCARDED,
        UNLOADED_WITH_PLAYER,
        CHANGED_DIMENSION
    }
}

// Stand-in for the loader's IAttachmentHolder, which the loader adds to Entity (and the game stand-in's Entity implements).
package net.neoforged.neoforge.attachment;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.class_2960;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public interface IAttachmentHolder {
    private Map<AttachmentType<?>, Object> attachments() {
        return AttachmentType.HOLDERS.computeIfAbsent(this, h -> new LinkedHashMap<>());
    }

    @SuppressWarnings("unchecked")
    default <T> T getData(AttachmentType<T> type) {
        return (T) attachments().computeIfAbsent(type, t -> type.defaultValue.get());
    }

    @SuppressWarnings("unchecked")
    default <T> T setData(AttachmentType<T> type, T value) {
        return (T) attachments().put(type, value);
    }

    /** Stand-in own: the serializable attachments in plain form (id -> codec plain value), for the server's player save. */
    default Map<String, Object> writeDataAttachments() {
        Map<String, Object> out = new LinkedHashMap<>();
        attachments().forEach((type, value) -> {
            if (type.codec != null) out.put(NeoForgeRegistries.ATTACHMENT_TYPES.method_10221(type).toString(), encode(type, value));
        });
        return out;
    }

    /** Stand-in own: reads what writeDataAttachments wrote; ids no longer registered are skipped. */
    default void readDataAttachments(Map<String, Object> saved) {
        saved.forEach((id, plain) -> {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.method_10223(class_2960.method_60654(id));
            if (type != null && type.codec != null) attachments().put(type, type.codec.decodePlain(plain));
        });
    }

    /** Stand-in own: called by the game when a player entity is replaced; on death only copy-on-death types carry over. */
    default void copyDataAttachmentsFrom(IAttachmentHolder old, boolean death) {
        old.attachments().forEach((type, value) -> {
            if (!death || type.copyOnDeath) attachments().put(type, value);
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> Object encode(AttachmentType<T> type, Object value) {
        return type.codec.encodePlain((T) value);
    }
}

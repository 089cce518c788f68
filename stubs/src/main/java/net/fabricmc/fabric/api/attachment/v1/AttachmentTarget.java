// Stand-in for the loader API's AttachmentTarget, the interface the loader injects into Entity (class_1297 implements it here).
package net.fabricmc.fabric.api.attachment.v1;

import java.util.LinkedHashMap;
import java.util.Map;

public interface AttachmentTarget {
    /** Stand-in own: the live map the target keeps its attachments in (the implementing class holds it). */
    Map<AttachmentType<?>, Object> attachmentMap();

    /** The stored value, or null when none was set. */
    @SuppressWarnings("unchecked")
    default <T> T getAttached(AttachmentType<T> type) {
        return (T) attachmentMap().get(type);
    }

    /** Stores the value (null removes it) and returns the previous one. */
    @SuppressWarnings("unchecked")
    default <T> T setAttached(AttachmentType<T> type, T value) {
        return (T) (value == null ? attachmentMap().remove(type) : attachmentMap().put(type, value));
    }

    /** Stand-in own: the persistent attachments in the codecs' plain form, keyed by type id. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    default Map<String, Object> writeAttachments() {
        Map<String, Object> out = new LinkedHashMap<>();
        attachmentMap().forEach((type, value) -> {
            if (type.codec() != null) out.put(type.id().toString(), ((AttachmentType) type).codec().encodePlain(value));
        });
        return out;
    }

    /** Stand-in own: reads back what {@link #writeAttachments()} wrote; ids of unknown types are skipped. */
    default void readAttachments(Map<String, Object> saved) {
        for (AttachmentType<?> type : AttachmentRegistry.all()) {
            Object plain = saved.get(type.id().toString());
            if (plain != null && type.codec() != null) attachmentMap().put(type, type.codec().decodePlain(plain));
        }
    }

    /** Stand-in own: respawn copy from the old entity; after a death only copy-on-death types come along. */
    default void copyAttachmentsFrom(AttachmentTarget old, boolean died) {
        old.attachmentMap().forEach((type, value) -> {
            if (!died || type.copyOnDeath()) attachmentMap().put(type, value);
        });
    }
}

// Stand-in for the loader API's AttachmentRegistry: builds attachment types and keeps the list of all of them.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.class_2960;

public final class AttachmentRegistry {
    private static final List<AttachmentType<?>> TYPES = new ArrayList<>();

    private AttachmentRegistry() {}

    public static <A> AttachmentType<A> create(class_2960 id, Consumer<Builder<A>> initializer) {
        if (TYPES.stream().anyMatch(t -> t.id().equals(id))) {
            throw new IllegalArgumentException("Attachment type already registered: " + id);
        }
        BuilderImpl<A> builder = new BuilderImpl<>();
        initializer.accept(builder);
        AttachmentType<A> type = new AttachmentType<>(id, builder.initializer, builder.codec, builder.copyOnDeath);
        TYPES.add(type);
        return type;
    }

    /** Stand-in own: every type created so far, for saving, loading and respawn copies. */
    public static List<AttachmentType<?>> all() {
        return Collections.unmodifiableList(TYPES);
    }

    public interface Builder<A> {
        Builder<A> initializer(Supplier<A> initializer);

        Builder<A> persistent(Codec<A> codec);

        Builder<A> copyOnDeath();
    }

    private static final class BuilderImpl<A> implements Builder<A> {
        Supplier<A> initializer;
        Codec<A> codec;
        boolean copyOnDeath;

        /**
         * A null initializer is accepted and stored here, unlike Fabric's builder, which rejects
         * null.
         */
        public Builder<A> initializer(Supplier<A> initializer) {
            this.initializer = initializer;
            return this;
        }

        /**
         * A null codec is accepted here and leaves the type unsaved, unlike Fabric's builder,
         * which rejects a null codec.
         */
        public Builder<A> persistent(Codec<A> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<A> copyOnDeath() {
            copyOnDeath = true;
            return this;
        }
    }
}

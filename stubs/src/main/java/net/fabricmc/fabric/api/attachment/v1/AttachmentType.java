// Stand-in for the loader API's AttachmentType: an attachment's id, initializer, persistence codec (null: not saved) and copy-on-death flag.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;
import net.minecraft.class_2960;

public record AttachmentType<A>(class_2960 id, Supplier<A> initializer, Codec<A> codec, boolean copyOnDeath) {
    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }
}

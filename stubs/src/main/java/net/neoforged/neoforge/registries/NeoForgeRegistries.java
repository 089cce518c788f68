// Stand-in for the loader's NeoForgeRegistries: the loader's own registries.
package net.neoforged.neoforge.registries;

import com.mojang.serialization.Lifecycle;
import net.minecraft.class_2370;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.neoforged.neoforge.attachment.AttachmentType;

/**
 * Only one registry here; NeoForge's class declares many more.
 */
public final class NeoForgeRegistries {
    public static final class_2378<AttachmentType<?>> ATTACHMENT_TYPES =
            new class_2370<>(class_5321.createRegistryKey(class_2960.method_60655("neoforge", "attachment_types")), Lifecycle.stable());

    private NeoForgeRegistries() {
    }
}

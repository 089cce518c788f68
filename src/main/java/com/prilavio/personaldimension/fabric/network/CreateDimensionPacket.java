/*
 * Asks the server to create either the sender's personal dimension or the public one, chosen by
 * the open PersonalDimensionCreateMenu's isPublic flag rather than by anything in the payload.
 * handle passes through these gates in order: the open menu must be that menu type, a server must
 * exist, the target level must not already be loaded, the generator slot must be non-empty, and
 * presets that require a template need one that passes validateTemplate. Only after all of them is
 * the generator consumed and PersonalDimensionService called.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.dimension.DimensionPreset;
import com.prilavio.personaldimension.dimension.template.DimensionTemplate;
import com.prilavio.personaldimension.fabric.Config;
import com.prilavio.personaldimension.fabric.dimension.ModDimensions;
import com.prilavio.personaldimension.fabric.dimension.PersonalDimensionService;
import com.prilavio.personaldimension.menu.PersonalDimensionCreateMenu;

import java.util.Optional;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

public record CreateDimensionPacket(int presetId, Optional<DimensionTemplate> template) implements class_8710 {
    public static final class_8710.class_9154<CreateDimensionPacket> TYPE = new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "create_dimension"));
    /**
     * On the wire, presetId comes first and then the optional template, which is encoded through
     * method_56382 around DimensionTemplate.STREAM_CODEC.
     */
    public static final class_9139<class_2540, CreateDimensionPacket> STREAM_CODEC = class_9139.method_56435(class_9135.field_48550, CreateDimensionPacket::presetId, class_9135.method_56382(DimensionTemplate.STREAM_CODEC), CreateDimensionPacket::template, CreateDimensionPacket::new);

    /**
     * Used for presets sent without a template, which leaves the template as Optional.empty().
     */
    public CreateDimensionPacket(int presetId) {
        this(presetId, Optional.empty());
    }

    public void handle(class_3222 player) {
        if (!(player.field_7512 instanceof PersonalDimensionCreateMenu menu)) {
            return;
        }
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }
        boolean isPublic = menu.isPublic();
        class_5321<class_1937> targetKey = isPublic ? ModDimensions.PUBLIC_LEVEL_KEY : ModDimensions.levelKeyFor(player.method_5667());
        // A level that is already loaded under the target key counts as existing, and the message
        // key depends on whether the public dimension or the personal one was targeted.
        if (server.method_3847(targetKey) != null) {
            player.method_7353(class_2561.method_43471(isPublic ? "personaldimension.message.public_already_exists" : "personaldimension.message.already_exists"), true);
            return;
        }
        if (menu.getGenerator().method_7960()) {
            player.method_7353(class_2561.method_43471("personaldimension.message.need_generator"), true);
            return;
        }
        DimensionPreset preset = DimensionPreset.byId(this.presetId);
        // The template is validated only when the preset requires one. For other presets, any
        // template that was sent is still forwarded to the service below.
        if (preset.requiresTemplate()) {
            if (this.template.isEmpty() || !validateTemplate(player, this.template.get())) {
                return;
            }
        }
        boolean created = isPublic
                ? PersonalDimensionService.createPublicDimension(player, preset, this.template.orElse(null))
                : PersonalDimensionService.createPersonalDimension(player, preset, this.template.orElse(null));
        // The generator is consumed and the menu closes through method_7346 only on success, so
        // after a failed creation it stays open with the generator still in it.
        if (created) {
            menu.consumeGenerator();
            player.method_7346();
        }
    }

    /**
     * Accepts a template only if all its layers fit in y -64 to 319 and every palette block passes
     * Config.isBlockAllowed, and it messages the player on the first failure. For example, baseY
     * 310 with 12 layers gives a maxY of 321, which is 320 or more, so the template is rejected.
     * baseY -64 with 384 layers gives a maxY of 319 and passes.
     */
    private static boolean validateTemplate(class_3222 player, DimensionTemplate template) {
        int minY = template.baseY();
        int maxY = minY + template.layerCount() - 1;
        if (minY < ModDimensions.MIN_BUILD_Y || maxY >= ModDimensions.MAX_BUILD_Y) {
            player.method_7353(class_2561.method_43469("personaldimension.message.template_out_of_bounds", ModDimensions.MIN_BUILD_Y, 319), true);
            return false;
        }
        // The search stops at the first disallowed block, and that block's identifier from
        // method_10221 is the one named in the message.
        Optional<class_2248> denied = template.paletteBlocks().filter(block -> !Config.isBlockAllowed(block)).findFirst();
        if (denied.isPresent()) {
            player.method_7353(class_2561.method_43469("personaldimension.message.template_block_denied", class_7923.field_41175.method_10221(denied.get()).toString()), true);
            return false;
        }
        return true;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}

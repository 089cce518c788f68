/*
 * Asks the server, from the client, to create a dimension, carrying a preset number and an
 * optional layer template. handle works only while the player has the creation menu open. It reads
 * the public flag from that menu and refuses if a level already exists under the target key, if
 * the generator slot is empty, or if a required template is missing or invalid. It then calls
 * PersonalDimensionService. The existence, generator and template-validity checks tell the player
 * why with a translated message.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.dimension.DimensionPreset;
import com.prilavio.personaldimension.dimension.PersonalDimensionService;
import com.prilavio.personaldimension.dimension.template.DimensionTemplate;
import com.prilavio.personaldimension.menu.PersonalDimensionCreateMenu;
import com.prilavio.personaldimension.platform.Platform;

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

    public static final class_8710.class_9154<CreateDimensionPacket> TYPE =
            new class_8710.class_9154(class_2960.method_60655("personaldimension", "create_dimension"));

    /**
     * presetId is written first, then the template through an optional codec built around
     * DimensionTemplate.STREAM_CODEC, which matches the Optional component.
     */
    public static final class_9139<class_2540, CreateDimensionPacket> STREAM_CODEC =
            class_9139.method_56435(
                    class_9135.field_48550, CreateDimensionPacket::presetId,
                    class_9135.method_56382(DimensionTemplate.STREAM_CODEC), CreateDimensionPacket::template,
                    CreateDimensionPacket::new);

    /**
     * Builds a packet with no template, for presets that do not need one.
     */
    public CreateDimensionPacket(int presetId) {
        this(presetId, Optional.empty());
    }

    public void handle(class_3222 player) {
        // Whether the dimension is public and which generator is used both come from this open
        // menu, not from the packet, so the packet is ignored when any other menu is open.
        if (!(player.field_7512 instanceof PersonalDimensionCreateMenu menu)) return;

        MinecraftServer server = player.method_5682();
        if (server == null) return;

        boolean isPublic = menu.isPublic();
        // A public dimension uses the one shared key from Platform. A personal dimension uses a
        // key derived from the player's UUID.
        class_5321<class_1937> targetKey = isPublic
                ? Platform.publicLevelKey()
                : Platform.levelKeyFor(player.method_5667());
        // If the server already has a level under the key, creation is refused. The message
        // differs for a public and a personal dimension.
        if (server.method_3847(targetKey) != null) {
            player.method_7353(class_2561.method_43471(isPublic
                    ? "personaldimension.message.public_already_exists"
                    : "personaldimension.message.already_exists"), true);
            return;
        }

        // An empty generator slot stops creation before any preset or template work is done.
        if (menu.getGenerator().method_7960()) {
            player.method_7353(class_2561.method_43471("personaldimension.message.need_generator"), true);
            return;
        }

        // presetId comes straight from the client; how an unknown number is handled is up to
        // DimensionPreset.byId.
        DimensionPreset preset = DimensionPreset.byId(this.presetId);

        if (preset.requiresTemplate()) {
            // A missing template for a preset that needs one returns with no message. A template
            // that fails the checks returns after validateTemplate has already messaged the
            // player.
            if (this.template.isEmpty() || !validateTemplate(player, this.template.get())) return;
        }

        // orElse(null) passes null to the service when the client sent no template.
        boolean created = isPublic
                ? PersonalDimensionService.createPublicDimension(player, preset, this.template.orElse(null))
                : PersonalDimensionService.createPersonalDimension(player, preset, this.template.orElse(null));
        // The generator is used up and the menu closes only on success, so a failed creation costs
        // nothing and the player can see the reason for it.
        if (created) {
            menu.consumeGenerator();
            player.method_7346();
        }
    }

    /**
     * 校验模板的高度范围与所用方块是否均被允许，任一项不通过都提示玩家并返回 false。
     */
    private static boolean validateTemplate(class_3222 player, DimensionTemplate template) {
        // The layers run from baseY to baseY + layerCount - 1 inclusive, so baseY 60 with 4 layers
        // spans 60 to 63. The top layer must be strictly below maxBuildY, and the message shows
        // maxBuildY - 1 as the highest allowed Y.
        int lowestY = template.baseY();
        int highestY = template.baseY() + template.layerCount() - 1;
        if (lowestY < Platform.minBuildY() || highestY >= Platform.maxBuildY()) {
            player.method_7353(class_2561.method_43469(
                    "personaldimension.message.template_out_of_bounds",
                    Platform.minBuildY(), Platform.maxBuildY() - 1), true);
            return false;
        }

        // The stream stops at the first disallowed palette block, so only that one is reported, by
        // its ID string.
        Optional<class_2248> denied = template.paletteBlocks()
                .filter(block -> !Platform.isBlockAllowed(block))
                .findFirst();
        if (denied.isPresent()) {
            player.method_7353(class_2561.method_43469(
                    "personaldimension.message.template_block_denied",
                    class_7923.field_41175.method_10221(denied.get()).toString()), true);
            return false;
        }
        return true;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}

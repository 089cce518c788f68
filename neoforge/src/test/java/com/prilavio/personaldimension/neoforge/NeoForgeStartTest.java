/*
 * Checks the NeoForge start of the mod in three ways. The first test checks that registration
 * fills the block, item, creative tab, chunk generator and attachment registries and gives every
 * network payload a handler on its receiving side. The second drives the create-and-travel flow
 * entirely through the controller item's screens. The third checks a common config written before
 * the first start: a `@BeforeAll` step writes it before the base class starts the game for each
 * test. The block list in that config must then still be in the file and must decide which custom
 * templates are accepted.
 */
package com.prilavio.personaldimension.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.prilavio.personaldimension.client.gui.PersonalDimensionControllerScreen;
import com.prilavio.personaldimension.client.gui.PersonalDimensionCreateScreen;
import com.prilavio.personaldimension.dimension.DimensionPreset;
import com.prilavio.personaldimension.dimension.template.DimensionTemplate;
import com.prilavio.personaldimension.dimension.template.TemplateChunkGenerator;
import com.prilavio.personaldimension.menu.PersonalDimensionCreateMenu;
import com.prilavio.personaldimension.neoforge.item.ModItems;
import com.prilavio.personaldimension.network.CreateDimensionPacket;
import com.prilavio.personaldimension.network.NetworkPackets;

import net.minecraft.class_1268;
import net.minecraft.class_2246;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.core.Registry;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NeoForgeStartTest extends NeoForgeTestBase {

    /**
     * Collects, as a set, the `method_12832` part of each registry key whose `method_12836` is
     * "personaldimension", so entries from the game and other mods drop out.
     */
    private static Set<String> ids(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.method_12836().equals("personaldimension"))
                .map(class_2960::method_12832).collect(Collectors.toSet());
    }

    /**
     * There must be 8 blocks. The item ids must be exactly the block ids plus the generator and
     * the controller, so every block has an item of the same id. The creative tab must show
     * exactly the mod's items. Across both directions there must be 48 payloads, each with a
     * handler on the side that receives it.
     */
    @Test
    void modClassesFillTheRegistriesAndRegisterEveryPayload() {
        Set<String> blocks = ids(class_7923.field_41175);
        assertEquals(8, blocks.size());
        assertEquals(Stream.concat(blocks.stream(), Stream.of("personal_dimension_generator", "personal_dimension_controller"))
                .collect(Collectors.toSet()), ids(class_7923.field_41178));
        assertEquals(6, ids(class_7923.field_41181).size());
        assertEquals(Set.of("create_dimension"), ids(class_7923.field_41187));
        assertSame(TemplateChunkGenerator.CODEC, class_7923.field_41157.method_10223(class_2960.method_60655("personaldimension", "template")));
        assertEquals(Set.of("travel_memory"), ids(NeoForgeRegistries.ATTACHMENT_TYPES));
        CreativeModeTab tab = class_7923.field_44687.method_10223(class_2960.method_60655("personaldimension", "personal_dimension_tab"));
        assertEquals(ids(class_7923.field_41178), tab.getDisplayItems().stream()
                .map(s -> class_7923.field_41178.method_10221(s.method_7909()).method_12832()).collect(Collectors.toSet()));
        assertEquals(48, NetworkPackets.S2C_PACKETS.size() + NetworkPackets.C2S_PACKETS.size());
        assertTrue(NetworkPackets.S2C_PACKETS.stream().allMatch(e -> NetworkRegistry.hasClientHandler(e.type())));
        assertTrue(NetworkPackets.C2S_PACKETS.stream().allMatch(e -> NetworkRegistry.hasServerHandler(e.type())));
    }

    @Test
    void playerCreatesOwnDimensionAndTravelsThereAndBack() {
        // The player holds a controller and uses it to open the controller screen. Clicking create
        // leads to the create screen, where a generator is moved in before confirming; creation
        // puts the player straight into the own dimension.
        hold(ModItems.PERSONAL_DIMENSION_CONTROLLER.get());
        client().field_1724.useItem(class_1268.MAIN_HAND);
        screen(PersonalDimensionControllerScreen.class);
        click("gui.personaldimension.controller.create.button");
        moveGeneratorIn(screen(PersonalDimensionCreateScreen.class));
        click("gui.personaldimension.create.confirm");
        assertEquals(ownKey(), player().method_37908().dimension());
        travel("gui.personaldimension.controller.travel.exit");
        assertEquals(Level.field_25179, player().method_37908().dimension());
        travel("gui.personaldimension.controller.travel.enter");
        assertEquals(ownKey(), player().method_37908().dimension());
    }

    /**
     * Uses the held controller again so a fresh controller screen is open, then clicks the button
     * with the given label.
     */
    private static void travel(String label) {
        client().field_1724.useItem(class_1268.MAIN_HAND);
        screen(PersonalDimensionControllerScreen.class);
        click(label);
    }

    /** The operator writes the block list before the start (this class runs in a process of its own). */
    @BeforeAll
    static void writeBlockListBeforeTheStart() throws Exception {
        // Written in the base class's temporary root, the directory the mod reads its config from.
        Files.createDirectories(commonConfig().getParent());
        Files.writeString(commonConfig(), "[dimension_terrain.block_config]\nblockListMode = \"WHITELIST\"\n"
                + "blockList = [\"minecraft:oak_log\", \"minecraft:ice\"]\n");
    }

    /**
     * A single-layer template based at y 60 with every cell set to the given block.
     */
    private static CreateDimensionPacket templateOf(class_2680 block) {
        class_2680[] layer = new class_2680[DimensionTemplate.AREA];
        Arrays.fill(layer, block);
        return new CreateDimensionPacket(DimensionPreset.CUSTOM.id(), Optional.of(DimensionTemplate.of(60, List.<class_2680[]>of(layer))));
    }

    /**
     * The whitelist names only oak log and ice, so a stone template must be refused. A refusal
     * creates no level, sends a message naming the block, and leaves the generator in the create
     * menu. The ice template is then accepted from that same open menu and moves the player into
     * the own dimension.
     */
    @Test
    void blockListWrittenBeforeTheStartIsKeptAndRefusesCustomTemplates() throws Exception {
        assertTrue(Files.readString(commonConfig()).contains("\"minecraft:ice\""));
        openCreateWithGenerator();
        send(templateOf(class_2246.STONE.method_9564()));
        assertNull(ownLevel());
        assertEquals("personaldimension.message.template_block_denied[minecraft:stone]",
                client().messages.get(client().messages.size() - 1).getString());
        assertFalse(((PersonalDimensionCreateMenu) player().field_7512).getGenerator().method_7960());
        send(templateOf(class_2246.ICE.method_9564()));
        assertEquals(ownKey(), player().method_37908().dimension());
    }
}

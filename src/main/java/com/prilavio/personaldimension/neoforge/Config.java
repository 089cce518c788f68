/*
 * Builds the mod's NeoForge config specs and connects them to the shared ConfigManager. The static
 * initializer runs once, when the class loads. It places a list-mode enum and a list of block IDs
 * under the common path dimension_terrain.block_config, and builds the client and server specs
 * with no entries. init() gives ConfigManager suppliers that read the live values on each call, so
 * ConfigManager keeps no copy of them. validateBlockName and isBlockAllowed only forward to
 * ConfigManager.
 */
package com.prilavio.personaldimension.neoforge;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.TranslatableEnum;

/**
 * 模组配置
 */
public final class Config {

    private Config() {
    }

    /**
     * Separate from ConfigManager's enum so the NeoForge config GUI can show a translated name for
     * each mode through TranslatableEnum.
     */
    public enum BlockListMode implements TranslatableEnum {
        WHITELIST("personaldimension.configuration.blockListMode.whitelist"),
        BLACKLIST("personaldimension.configuration.blockListMode.blacklist");

        private final String translationKey;

        BlockListMode(String translationKey) {
            this.translationKey = translationKey;
        }

        @Override
        public Component getTranslatedName() {
            return Component.translatable(translationKey);
        }

        /**
         * Any constant other than WHITELIST maps to BLACKLIST, so a new constant needs its own
         * branch here or it silently becomes BLACKLIST.
         */
        public com.prilavio.personaldimension.config.ConfigManager.BlockListMode toCommon() {
            return this == WHITELIST
                ? com.prilavio.personaldimension.config.ConfigManager.BlockListMode.WHITELIST
                : com.prilavio.personaldimension.config.ConfigManager.BlockListMode.BLACKLIST;
        }
    }

    /**
     * No entries are defined on the client or server builders, so CLIENT_SPEC and SERVER_SPEC are
     * built empty.
     */
    private static final ModConfigSpec.Builder COMMON_BUILDER = new ModConfigSpec.Builder();
    private static final ModConfigSpec.Builder CLIENT_BUILDER = new ModConfigSpec.Builder();
    private static final ModConfigSpec.Builder SERVER_BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.EnumValue<BlockListMode> BLOCK_LIST_MODE;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> BLOCK_LIST;

    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec CLIENT_SPEC;
    public static final ModConfigSpec SERVER_SPEC;

    static {
        // Each push opens one path level, so the next two entries end up at
        // dimension_terrain.block_config.blockListMode and
        // dimension_terrain.block_config.blockList.
        COMMON_BUILDER.push("dimension_terrain");

        COMMON_BUILDER.push("block_config");
        BLOCK_LIST_MODE = COMMON_BUILDER
            .comment("方块名单模式：BLACKLIST=列表内禁用、其余放行；WHITELIST=仅列表内允许")
            .translation("personaldimension.configuration.dimension_terrain.block_config.blockListMode")
            .defineEnum("blockListMode", BlockListMode.BLACKLIST);
        // An empty list is accepted; the default holds bedrock and barrier. The "minecraft:stone"
        // supplier is the template for new list elements, and every element is checked by
        // validateBlockName.
        BLOCK_LIST = COMMON_BUILDER
            .comment("方块名单（资源 ID，如 minecraft:stone），按 blockListMode 生效")
            .translation("personaldimension.configuration.dimension_terrain.block_config.blockList")
            .defineListAllowEmpty(
                "blockList",
                List.of("minecraft:bedrock", "minecraft:barrier"),
                () -> "minecraft:stone",
                Config::validateBlockName
            );
        // The two pops close block_config and then dimension_terrain, which returns the builder to
        // its root before build().
        COMMON_BUILDER.pop();

        COMMON_BUILDER.pop();

        SPEC = COMMON_BUILDER.build();
        CLIENT_SPEC = CLIENT_BUILDER.build();
        SERVER_SPEC = SERVER_BUILDER.build();
    }

    /**
     * Passes suppliers rather than values, so a reloaded config file reaches ConfigManager without
     * calling init again.
     */
    public static void init() {
        com.prilavio.personaldimension.config.ConfigManager.init(
            () -> BLOCK_LIST_MODE.get().toCommon(),
            () -> BLOCK_LIST.get()
        );
    }

    // ==================== 业务逻辑方法 ====================

    private static boolean validateBlockName(Object obj) {
        // Takes Object because the list validator is handed raw, untyped elements.
        return com.prilavio.personaldimension.config.ConfigManager.validateBlockName(obj);
    }

    /**
     * 判断方块是否允许生成（按黑白名单）
     */
    public static boolean isBlockAllowed(Block block) {
        // The answer comes from ConfigManager, which reads mode and list through the suppliers
        // given in init().
        return com.prilavio.personaldimension.config.ConfigManager.isBlockAllowed(block);
    }
}

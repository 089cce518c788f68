/*
 * Keeps the block list mode, the block list and a per-permission settings map as static state, and
 * hands ConfigManager suppliers that read them. isBlockAllowed forwards to ConfigManager, so its
 * answer depends on what init injected. The two getters return the local fields directly.
 */
package com.prilavio.personaldimension.fabric;

import com.prilavio.personaldimension.config.ConfigManager;
import com.prilavio.personaldimension.friend.Permission;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2248;

/**
 * 配置管理器的 Fabric 适配封装。
 *
 * <p>由 PersonalDimension.onInitialize() 调用 init()，
 * 将本类持有的配置数据提供函数传递给 ConfigManager。</p>
 */
public final class Config {

    private Config() {}

    /**
     * The defaults are blacklist mode with two block IDs, held in an immutable List.of list.
     */
    private static ConfigManager.BlockListMode blockListMode = ConfigManager.BlockListMode.BLACKLIST;
    private static List<String> blockList = List.of("minecraft:bedrock", "minecraft:barrier");

    /** 权限配置：每项权限均为 PermissionConfig(true, false)，提供给 ConfigManager 用于权限检查 */
    private static final Map<Permission, ConfigManager.PermissionConfig> PERM_CONFIG;
    static {
        // LinkedHashMap keeps the entries in Permission declaration order.
        var m = new LinkedHashMap<Permission, ConfigManager.PermissionConfig>();
        for (var p : Permission.values()) m.put(p, new ConfigManager.PermissionConfig(true, false));
        PERM_CONFIG = m;
    }

    /**
     * 初始化配置：向 ConfigManager 注入方块列表与权限配置数据源。
     */
    public static void init() {
        // The lambdas read the fields on each call, so ConfigManager sees their values at call
        // time rather than a snapshot taken during init.
        ConfigManager.init(() -> blockListMode, () -> blockList);
        ConfigManager.initPermissionConfig(() -> PERM_CONFIG);
    }

    // ==================== 查询方法 ====================

    public static boolean isBlockAllowed(class_2248 block) {
        return ConfigManager.isBlockAllowed(block);
    }

    public static ConfigManager.BlockListMode getBlockListMode() {
        return blockListMode;
    }

    public static List<String> getBlockList() {
        return blockList;
    }
}

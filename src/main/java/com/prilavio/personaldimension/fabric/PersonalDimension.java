/*
 * Fabric entry point that wires the shared mod onto this platform. It installs the Fabric platform
 * provider, sets up configuration, and registers network payloads, game content, the chunk
 * generator codec and event handlers. It also schedules the rebuilding of saved personal
 * dimensions. All of this happens inside onInitialize in a fixed order, except the rebuild, which
 * is deferred to a server lifecycle callback because it works on a running server instance.
 */
package com.prilavio.personaldimension.fabric;

import com.prilavio.personaldimension.dimension.GuardEvents;
import com.prilavio.personaldimension.dimension.ModDimensions;
import com.prilavio.personaldimension.dimension.PersonalDimensionService;
import com.prilavio.personaldimension.fabric.attachment.ModAttachments;
import com.prilavio.personaldimension.fabric.block.ModBlocks;
import com.prilavio.personaldimension.fabric.block.entity.ModBlockEntities;
import com.prilavio.personaldimension.fabric.dimension.DynamicDimensionManager;
import com.prilavio.personaldimension.fabric.dimension.template.ModChunkGenerators;
import com.prilavio.personaldimension.fabric.item.ModCreativeModeTabs;
import com.prilavio.personaldimension.fabric.item.ModItems;
import com.prilavio.personaldimension.fabric.menu.ModMenus;
import com.prilavio.personaldimension.fabric.network.ModNetworking;
import com.prilavio.personaldimension.fabric.platform.FabricPlatformProvider;
import com.prilavio.personaldimension.platform.Platform;
import com.prilavio.personaldimension.spawn.SpawnControlEvents;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

/**
 * 个人维度模组 — Fabric 平台入口。
 *
 * <p>继承通用层 PersonalDimension 获取 LOGGER，
 * 通过 Platform.init(FabricPlatformProvider) 激活平台层并完成各项注册。</p>
 */
public class PersonalDimension extends com.prilavio.personaldimension.PersonalDimension implements ModInitializer {

    @Override
    public void onInitialize() {
        // 平台激活：安装 FabricPlatformProvider
        Platform.init(new FabricPlatformProvider());

        // Config.init runs right after the platform is installed and before any registration, so
        // ConfigManager has its data sources before other parts start up.
        Config.init();

        // 注册网络载荷类型
        ModNetworking.registerPayloads();

        // 附件类型注册
        ModAttachments.init();

        // 物品注册
        ModItems.init();

        // 方块注册
        ModBlocks.init();

        // 方块实体注册
        ModBlockEntities.init();

        // 菜单类型注册
        ModMenus.init();

        // 区块生成器编解码器注册
        ModChunkGenerators.init();

        // 创造标签页注册
        ModCreativeModeTabs.init();

        // 服务端网络接收器注册
        ModNetworking.registerServerReceivers();

        // 生成控制事件注册
        SpawnControlEvents.register();

        // 保护规则事件注册
        GuardEvents.register();

        // 服务器启动后重建存档中已有的个人维度
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Each saved dimension key is rebuilt with a fresh stem from
            // ModDimensions.createPersonalStem; the key itself is not used to build it.
            DynamicDimensionManager.reloadExistingDimensions(server, key ->
                    ModDimensions.createPersonalStem(server));
            // This runs only after the reload above has finished, so the service is handed levels
            // that have already been recreated.
            PersonalDimensionService.adoptReloadedLevels(server);
        });

        LOGGER.info("个人维度模组 (Fabric) 初始化完成");
    }
}

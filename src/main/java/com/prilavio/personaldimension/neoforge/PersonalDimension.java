/*
 * Sets up the mod when NeoForge constructs it. The platform provider is installed before anything
 * else. Then the three config specs are registered and Config.init runs, each registry helper is
 * attached to the mod bus, payload registration is hooked, and game-bus listeners for spawn
 * control and guard rules are added. A last listener, fired by ServerStartedEvent, hands the
 * running server to PersonalDimensionService so that personal dimensions already loaded from the
 * save are taken over. All later work happens through the listeners and registries set up here.
 */
package com.prilavio.personaldimension.neoforge;

import com.prilavio.personaldimension.dimension.GuardEvents;
import com.prilavio.personaldimension.dimension.PersonalDimensionService;
import com.prilavio.personaldimension.neoforge.attachment.ModAttachments;
import com.prilavio.personaldimension.neoforge.block.ModBlocks;
import com.prilavio.personaldimension.neoforge.block.entity.ModBlockEntities;
import com.prilavio.personaldimension.neoforge.dimension.PersonalDimensionGuardEvents;
import com.prilavio.personaldimension.neoforge.dimension.template.ModChunkGenerators;
import com.prilavio.personaldimension.neoforge.item.ModCreativeModeTabs;
import com.prilavio.personaldimension.neoforge.item.ModItems;
import com.prilavio.personaldimension.neoforge.menu.ModMenus;
import com.prilavio.personaldimension.neoforge.network.ModNetworking;
import com.prilavio.personaldimension.neoforge.platform.NeoForgePlatformProvider;
import com.prilavio.personaldimension.platform.Platform;
import com.prilavio.personaldimension.spawn.SpawnControlEvents;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

/**
 * 个人维度模组 — NeoForge 平台入口。
 *
 * <p>继承通用层 PersonalDimension 获取 LOGGER，
 * 通过 Platform.init(NeoForgePlatformProvider) 激活平台层并完成各项注册。</p>
 */
@Mod("personaldimension")
public class PersonalDimension extends com.prilavio.personaldimension.PersonalDimension {

    /**
     * The loader supplies both arguments: modBus carries registration and setup events, while
     * game-time events go to NeoForge.EVENT_BUS further down.
     */
    public PersonalDimension(IEventBus modBus, ModContainer container) {
        // 平台激活：安装 NeoForgePlatformProvider
        Platform.init(new NeoForgePlatformProvider());

        // 配置注册，并在任何注册检查方块名单之前注入 ConfigManager
        container.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        container.registerConfig(ModConfig.Type.CLIENT, Config.CLIENT_SPEC);
        // NeoForge loads a SERVER config per world when a server starts, so its values cannot be
        // read while this constructor runs.
        container.registerConfig(ModConfig.Type.SERVER, Config.SERVER_SPEC);
        Config.init();

        // 注册表挂到模组总线
        ModBlocks.register(modBus);
        ModItems.register(modBus);
        ModBlockEntities.register(modBus);
        ModMenus.register(modBus);
        ModAttachments.register(modBus);
        ModChunkGenerators.register(modBus);
        ModCreativeModeTabs.registerTabs(modBus);

        // 网络载荷注册
        modBus.addListener(ModNetworking::registerPayloads);

        // 生成控制与保护规则事件注册
        SpawnControlEvents.register();
        GuardEvents.register();
        // Registering a Class rather than an instance subscribes only that class's static
        // event-handler methods.
        NeoForge.EVENT_BUS.register(PersonalDimensionGuardEvents.class);

        // 服务器启动后接管存档中已加载的个人维度
        NeoForge.EVENT_BUS.addListener((ServerStartedEvent event) ->
                PersonalDimensionService.adoptReloadedLevels(event.getServer()));

        // Reached only if every call above returned normally; an exception earlier aborts mod
        // construction before this line logs.
        LOGGER.info("个人维度模组 (NeoForge) 初始化完成");
    }
}

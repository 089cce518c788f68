/*
 * Creates eight mod blocks and registers each under the personaldimension namespace in
 * class_7923.field_41175, then registers a block item for each through ModItems.registerBlockItem
 * using the same path. Everything happens in static field initializers, which run top to bottom on
 * first use of the class, so every block is in the registry before the item field that refers to
 * it is set. The settings chains differ only in the block class and the class_3620 constant passed
 * to method_31710. Calling init() is what triggers that first use.
 */
package com.prilavio.personaldimension.fabric.block;

import com.prilavio.personaldimension.block.BiomeCollectorBlock;
import com.prilavio.personaldimension.block.BiomeModifierBlock;
import com.prilavio.personaldimension.block.FriendVisitorTeleporterBlock;
import com.prilavio.personaldimension.block.LightningInterfaceBlock;
import com.prilavio.personaldimension.block.MoonPhaseInterfaceBlock;
import com.prilavio.personaldimension.block.TeleporterBlock;
import com.prilavio.personaldimension.block.TimeInterfaceBlock;
import com.prilavio.personaldimension.block.WeatherInterfaceBlock;
import com.prilavio.personaldimension.fabric.item.ModItems;

import net.minecraft.class_1747;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2960;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public class ModBlocks {
    // 注册方法
    private static class_2248 register(String name, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175,
            class_2960.method_60655("personaldimension", name),
            block);
    }
    
    // 生物群系采集器方块
    public static final class_2248 BIOME_COLLECTOR = register("biome_collector",
        new BiomeCollectorBlock(class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_15995)
            .method_9632(3.0F)
            .method_9626(class_2498.field_11533)));

    // 生物群系修改器方块
    public static final class_2248 BIOME_MODIFIER = register("biome_modifier",
        new BiomeModifierBlock(class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_16014)
            .method_9632(3.0F)
            .method_9626(class_2498.field_11533)));
    
    // 天气接口方块
    public static final class_2248 WEATHER_INTERFACE = register("weather_interface",
        new WeatherInterfaceBlock(class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_16024)
            .method_9632(3.0F)
            .method_9626(class_2498.field_11533)));
    
    // 时间接口方块
    public static final class_2248 TIME_INTERFACE = register("time_interface",
        new TimeInterfaceBlock(class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_15984)
            .method_9632(3.0F)
            .method_9626(class_2498.field_11533)));
    
    // 闪电接口方块
    public static final class_2248 LIGHTNING_INTERFACE = register("lightning_interface",
        new LightningInterfaceBlock(class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_16010)
            .method_9632(3.0F)
            .method_9626(class_2498.field_11533)));
    
    // 月相接口方块
    public static final class_2248 MOON_PHASE_INTERFACE = register("moon_phase_interface",
        new MoonPhaseInterfaceBlock(class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_15993)
            .method_9632(3.0F)
            .method_9626(class_2498.field_11533)));
    
    // 传送器方块
    public static final class_2248 TELEPORTER = register("teleporter",
        new TeleporterBlock(class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_16026)
            .method_9632(3.0F)
            .method_9626(class_2498.field_11533)));

    /**
     * Built exactly like the blocks above, differing only in its class and in
     * class_3620.field_16030.
     */
    public static final class_2248 FRIEND_VISITOR_TELEPORTER = register("friend_visitor_teleporter",
        new FriendVisitorTeleporterBlock(class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_16030)
            .method_9632(3.0F)
            .method_9626(class_2498.field_11533)));
    
    // 物品注册
    public static final class_1747 BIOME_COLLECTOR_ITEM = ModItems.registerBlockItem("biome_collector", BIOME_COLLECTOR);
    /**
     * Item paths match the block paths one for one, and each item field must stay below its block
     * field, because a static field read before its initializer has run is still null and would be
     * passed to registerBlockItem as such.
     */
    public static final class_1747 BIOME_MODIFIER_ITEM = ModItems.registerBlockItem("biome_modifier", BIOME_MODIFIER);
    public static final class_1747 WEATHER_INTERFACE_ITEM = ModItems.registerBlockItem("weather_interface", WEATHER_INTERFACE);
    public static final class_1747 TIME_INTERFACE_ITEM = ModItems.registerBlockItem("time_interface", TIME_INTERFACE);
    public static final class_1747 LIGHTNING_INTERFACE_ITEM = ModItems.registerBlockItem("lightning_interface", LIGHTNING_INTERFACE);
    public static final class_1747 MOON_PHASE_INTERFACE_ITEM = ModItems.registerBlockItem("moon_phase_interface", MOON_PHASE_INTERFACE);
    public static final class_1747 TELEPORTER_ITEM = ModItems.registerBlockItem("teleporter", TELEPORTER);
    public static final class_1747 FRIEND_VISITOR_TELEPORTER_ITEM = ModItems.registerBlockItem("friend_visitor_teleporter", FRIEND_VISITOR_TELEPORTER);
    
    /**
     * Static initializers run only once per class load, so calls after the first do nothing.
     */
    public static void init() {} // 确保类被加载
}

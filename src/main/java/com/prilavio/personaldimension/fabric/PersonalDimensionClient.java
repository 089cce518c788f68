/*
 * Client-side setup that binds the creation menu type to its screen constructor and registers the
 * client network receivers.
 */
package com.prilavio.personaldimension.fabric;

import com.prilavio.personaldimension.client.gui.PersonalDimensionCreateScreen;
import com.prilavio.personaldimension.fabric.menu.ModMenus;
import com.prilavio.personaldimension.fabric.network.ModNetworking;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_3929;

/**
 * 客户端初始化入口。
 *
 * <p>注册 {@link ModMenus#CREATE_MENU} 对应的 {@link PersonalDimensionCreateScreen}，
 * 并注册客户端网络接收器。</p>
 */
public class PersonalDimensionClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // The menu type is paired with the screen's constructor reference, which builds the screen
        // for that menu.
        class_3929.method_17542(ModMenus.CREATE_MENU, PersonalDimensionCreateScreen::new);

        // 客户端网络接收器注册
        ModNetworking.registerClientReceivers();
    }
}

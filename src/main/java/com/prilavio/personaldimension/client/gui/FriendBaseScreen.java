/*
 * Base for screens that build widgets from client caches and poll the server. method_25426 builds
 * the widgets first and then requests data; method_25393 requests again whenever its counter
 * reaches zero and calls onTick every tick.
 */
package com.prilavio.personaldimension.client.gui;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * 带自动刷新的 GUI 基类：初始化时构建控件并请求数据，之后约每 1 秒向服务端请求一次数据，
 * 并每刻调用 {@link #onTick()}。
 */
public abstract class FriendBaseScreen extends PanelScreen {

    /** 自动刷新间隔（游戏刻），20 刻 = 1 秒。 */
    private static final int REFRESH_INTERVAL = 20;

    protected final class_437 parent;
    /**
     * The counter starts at 0, so the first tick requests again; after that, a request goes out
     * every 21 ticks, because each reset to 20 is followed by 20 decrements.
     */
    private int refreshCounter;

    protected FriendBaseScreen(class_2561 title, class_437 parent) {
        super(title);
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        buildWidgets();
        requestData();
    }

    /** 构建/重建可交互控件；只应依赖客户端缓存，不要直接改缓存。 */
    protected abstract void buildWidgets();

    /** 向服务端发起数据请求，由 tick 周期性调用。 */
    protected abstract void requestData();

    @Override
    public void method_25393() {
        if (refreshCounter <= 0) {
            requestData();
            refreshCounter = REFRESH_INTERVAL;
        } else {
            refreshCounter--;
        }
        onTick();
    }

    /** 供子类做额外的每刻检查（一般在此比对缓存并重建控件）。 */
    protected void onTick() {
    }

    /**
     * Only acts when field_22787 is set.
     */
    protected void back() {
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }
}

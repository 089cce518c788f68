/*
 * Stores the snapshot reference as given in a volatile field. It is null before the first update
 * and again after clear, so readers must handle null.
 */
package com.prilavio.personaldimension.client;

/**
 * 客户端本地缓存的维度信息快照，由服务端同步写入，控制器屏幕读取展示。
 */
public final class ClientDimensionInfo {
    private ClientDimensionInfo() {
    }

    private static volatile DimensionInfoSnapshot info;

    public static void update(DimensionInfoSnapshot snapshot) {
        info = snapshot;
    }

    public static DimensionInfoSnapshot info() {
        return info;
    }

    public static void clear() {
        info = null;
    }

}

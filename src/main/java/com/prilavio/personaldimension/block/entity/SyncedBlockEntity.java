/*
 * Gives its subclasses one sync path built on their own tag methods. On the server side,
 * method_16887 and the update packet both come from method_11007. On the client side, onDataPacket
 * feeds a received tag into method_11014.
 */
package com.prilavio.personaldimension.block.entity;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2535;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

/**
 * 需要与客户端同步的方块实体的共同基类：
 * <ul>
 *   <li>{@link #method_16887}：首次区块下发时携带的初始数据；</li>
 *   <li>{@link #method_38235}：方块实体更新包；</li>
 *   <li>{@link #onDataPacket}：客户端收到更新包后回灌 NBT。</li>
 * </ul>
 * 子类只需实现 {@code method_11007} 和 {@code method_11014} 即可获得同步。
 */
public abstract class SyncedBlockEntity extends class_2586 {
    protected SyncedBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) {
        // Uses a fresh tag on each call, filled by the same method_11007 that saving uses, so the
        // initial data carries exactly the fields a subclass writes.
        class_2487 tag = new class_2487();
        this.method_11007(tag, registries);
        return tag;
    }

    @Override
    @SuppressWarnings("null")
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    public void onDataPacket(class_2535 net, class_2622 pkt, class_7225.class_7874 registries) {
        class_2487 tag = pkt.method_11290();
        // A packet that carries no tag leaves every field of the entity unchanged.
        if (tag != null) {
            this.method_11014(tag, registries);
        }
    }

}

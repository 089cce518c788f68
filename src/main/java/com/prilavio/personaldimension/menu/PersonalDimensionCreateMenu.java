package com.prilavio.personaldimension.menu;

import com.prilavio.personaldimension.platform.Platform;

import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

/**
 * 维度创建菜单：一个生成器槽位加玩家背包。
 * 槽位与 PersonalDimensionCreateScreen 绘制的位置一致。
 */
public class PersonalDimensionCreateMenu extends class_1703 {

    private final class_1277 generatorContainer = new class_1277(1);
    private final boolean isPublic;

    /** Client-side factory of the menu type; the public flag only matters on the server. */
    public PersonalDimensionCreateMenu(int id, class_1661 playerInventory) {
        this(id, playerInventory, false);
    }

    public PersonalDimensionCreateMenu(int id, class_1661 playerInventory, boolean isPublic) {
        super(Platform.createMenuType(), id);
        this.isPublic = isPublic;
        // Generator slot, inside the background drawn at (149, 25).
        method_7621(new class_1735(this.generatorContainer, 0, 150, 26) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return stack.method_31574(Platform.personalDimensionGeneratorItem());
            }
        });
        // Main inventory rows from y 161, hotbar at y 219, 18px pitch.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                method_7621(new class_1735(playerInventory, col + row * 9 + 9, 8 + col * 18, 162 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            method_7621(new class_1735(playerInventory, col, 8 + col * 18, 220));
        }
    }

    public boolean isPublic() {
        return this.isPublic;
    }

    public class_1799 getGenerator() {
        return this.generatorContainer.method_5438(0);
    }

    public void consumeGenerator() {
        this.generatorContainer.method_5434(0, 1);
    }

    /** Shift-clicks move nothing; the generator is placed by hand. */
    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        return class_1799.field_8037;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        // A generator left in the slot goes back to the player.
        class_1799 left = this.generatorContainer.method_5441(0);
        if (!left.method_7960()) {
            player.method_31548().method_7398(left);
        }
    }
}

/*
 * Decision helpers used by the spawn event handlers. ruleFor decides from dimension ownership
 * whether rules apply and then loads them, and isNatural picks the spawn types the check hook
 * filters. idOf and shouldBlock match a mob's registry id against the loaded rules.
 */
package com.prilavio.personaldimension.spawn;

import com.prilavio.personaldimension.platform.Platform;

import net.minecraft.class_1308;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_7923;

/** 实体类拦截的服务端判定入口（事件层只调这里，自己不碰规则细节）。 */
public final class SpawnControlService {

    private SpawnControlService() {
    }

    /** 取个人维度的生成规则数据；非个人维度返回 null（不干预）。 */
    public static SpawnRuleData ruleFor(class_3218 level) {
        // 只有有主人的个人维度才受控
        if (Platform.ownerOf(level.method_27983()).isEmpty()) return null;
        // get loads the stored rules or creates defaults. The defaults are BLACKLIST, ALL_SOURCES
        // and an empty list, which block nothing.
        return SpawnRuleData.get(level);
    }

    /** 该生成类型是否属于自然生成（受拦截保护）。 */
    public static boolean isNatural(class_3730 type) {
        // Only these two spawn types count; any other type makes the spawn-check handler return
        // pass.
        return type == class_3730.field_16459 || type == class_3730.field_16472;
    }

    /** 取 mob 在注册表中的 id（被拦截逻辑以此匹配规则）。 */
    public static class_2960 idOf(class_1308 mob) {
        // Looks the id up from the mob's type, so every mob of one type matches the same rule
        // entry.
        return class_7923.field_41177.method_10221(mob.method_5864());
    }

    /** 该 mob 是否应在给定规则下被阻止。 */
    public static boolean shouldBlock(SpawnRuleData rule, class_1308 mob) {
        // A null rule yields false instead of throwing.
        return rule != null && rule.isBlocked(idOf(mob));
    }
}

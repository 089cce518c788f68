/*
 * Hooks two Architectury entity events so that mob spawns in owned personal dimensions follow that
 * dimension's SpawnRuleData. The spawn-check hook filters only natural spawn types, whatever the
 * scope. The add hook filters every mob entering the level, but only when the scope is
 * ALL_SOURCES.
 */
package com.prilavio.personaldimension.spawn;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;

import net.minecraft.class_1308;
import net.minecraft.class_2960;
import net.minecraft.class_3218;

/** 注册生物生成拦截事件（自然生成检查 + 实体加入世界检查）。 */
public final class SpawnControlEvents {

    private SpawnControlEvents() {
    }

    public static void register() {
        // 自然生成：在生成检查点拦截
        EntityEvent.LIVING_CHECK_SPAWN.register((entity, level, x, y, z, type, spawner) -> {
            // Non-server levels and non-mob entities get pass, so other listeners and the game's
            // normal handling decide them.
            if (!(level instanceof class_3218 serverLevel)) return EventResult.pass();
            if (!(entity instanceof class_1308 mob)) return EventResult.pass();

            // 仅拦截自然生成（NATURAL 与 CHUNK_GENERATION）
            if (!SpawnControlService.isNatural(type)) return EventResult.pass();

            SpawnRuleData rule = SpawnControlService.ruleFor(serverLevel);
            if (rule == null) return EventResult.pass(); // 非个人维度不干预

            class_2960 key = SpawnControlService.idOf(mob);
            // Under WHITELIST with an empty list every mob id counts as blocked, so all natural
            // spawns are stopped.
            if (rule.isBlocked(key)) return EventResult.interruptFalse(); // 返回 false 拦截此次生成
            return EventResult.pass();
        });

        // 所有来源：实体加入世界时再拦一次，仅 ALL_SOURCES 启用
        EntityEvent.ADD.register((entity, level) -> {
            if (!(level instanceof class_3218 serverLevel)) return EventResult.pass();
            if (!(entity instanceof class_1308 mob)) return EventResult.pass();

            SpawnRuleData rule = SpawnControlService.ruleFor(serverLevel);
            // Under NATURAL_ONLY this handler returns early, so only the spawn-check hook above
            // filters in that dimension.
            if (rule == null || rule.getScope() != SpawnSourceScope.ALL_SOURCES) return EventResult.pass();

            // Runs for any mob added to the level, so it also covers mobs that did not come
            // through a natural spawn check.
            if (SpawnControlService.shouldBlock(rule, mob)) return EventResult.interruptFalse();
            return EventResult.pass();
        });
    }
}

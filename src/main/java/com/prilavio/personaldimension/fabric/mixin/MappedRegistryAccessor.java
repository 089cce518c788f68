/*
 * Exposes private fields of the registry class: the frozen flag with a getter and a setter, the
 * lookup tables by key, location, value and id, the value-to-id map and the registration-info map.
 * Mixin accessors return the field objects themselves, so edits made through these getters change
 * the registry directly, and the caller must keep the tables in step with one another.
 */
package com.prilavio.personaldimension.fabric.mixin;

import it.unimi.dsi.fastutil.objects.ObjectList;
import it.unimi.dsi.fastutil.objects.Reference2IntMap;

import java.util.Map;

import net.minecraft.class_2370;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_9248;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * 给热注册需要的私有字段开读写权限，包括注册信息登记 {@code registrationInfos}。
 */
@Mixin(class_2370.class)
public interface MappedRegistryAccessor<T> {

    @Accessor("frozen")
    boolean isFrozen();

    /**
     * Writes only the flag. None of the tables below change when it is set.
     */
    @Accessor("frozen")
    void setFrozen(boolean value);

    @Accessor("byKey")
    Map<class_5321<T>, class_6880.class_6883<T>> getByKey();

    @Accessor("byLocation")
    Map<class_2960, class_6880.class_6883<T>> getByLocation();

    @Accessor("byValue")
    Map<T, class_6880.class_6883<T>> getByValue();

    @Accessor("byId")
    ObjectList<class_6880.class_6883<T>> getById();

    @Accessor("toId")
    Reference2IntMap<T> getToId();

    @Accessor("registrationInfos")
    Map<class_5321<T>, class_9248> getRegistrationInfos();
}

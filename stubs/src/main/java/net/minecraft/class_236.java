// Stand-in for the game's TimerQueue (Mojang name), intermediary net.minecraft.class_236.
package net.minecraft;

/** The level data's queue of timed callbacks; nothing here schedules any. */
public class class_236<T> {
    public class_236(class_233<T> callbacks) {
    }
}

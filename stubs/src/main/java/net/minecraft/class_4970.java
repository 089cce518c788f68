// Stand-in for the game's BlockBehaviour (Mojang name), intermediary net.minecraft.class_4970.
package net.minecraft;

import java.util.Map;

public abstract class class_4970 {
    protected final class_2251 properties;

    public class_4970(class_2251 properties) {
        this.properties = properties;
    }

    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    /** Drops the block entity when the block itself is replaced (a state change of the same block keeps it). */
    protected void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean movedByPiston) {
        if (state.hasBlockEntity() && !state.method_27852(newState.method_26204())) {
            level.removeBlockEntity(pos);
        }
    }

    protected void method_9612(class_2680 state, class_1937 level, class_2338 pos, class_2248 neighborBlock, class_2338 neighborPos, boolean movedByPiston) {
    }

    /** Stand-in's own (Mojang name getSignal, without the side): redstone power this state gives its six neighbours. */
    protected int getSignal(class_2680 state) {
        return 0;
    }

    public static class class_2251 {
        float strength;
        class_2498 sound;
        class_3620 mapColor = class_3620.NONE;
        boolean air;

        public static class_2251 method_9637() {
            return new class_2251();
        }

        public class_2251 method_9632(float strength) {
            this.strength = strength;
            return this;
        }

        public class_2251 method_9626(class_2498 sound) {
            this.sound = sound;
            return this;
        }

        public class_2251 method_31710(class_3620 mapColor) {
            this.mapColor = mapColor;
            return this;
        }

        /** Stand-in's own (Mojang name air): states of the block answer isAir. */
        public class_2251 air() {
            this.air = true;
            return this;
        }
    }

    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
        protected class_4971(class_2248 owner, Map<class_2769<?>, Comparable<?>> values) {
            super(owner, values);
        }

        protected abstract class_2680 asState();

        public class_2248 method_26204() {
            return owner;
        }

        public class_3620 method_26205(class_1922 level, class_2338 pos) {
            return owner.properties.mapColor;
        }

        public boolean method_26215() {
            return owner.properties.air;
        }

        public boolean method_27852(class_2248 block) {
            return owner == block;
        }

        // Stand-in's own dispatchers (Mojang names), called by the level and the player actions.
        public boolean hasBlockEntity() {
            return owner instanceof class_2343;
        }

        public void onRemove(class_1937 level, class_2338 pos, class_2680 newState, boolean movedByPiston) {
            owner.method_9536(asState(), level, pos, newState, movedByPiston);
        }

        public void neighborChanged(class_1937 level, class_2338 pos, class_2248 neighborBlock, class_2338 neighborPos, boolean movedByPiston) {
            owner.method_9612(asState(), level, pos, neighborBlock, neighborPos, movedByPiston);
        }

        public class_1269 useWithoutItem(class_1937 level, class_1657 player, class_3965 hit) {
            return owner.method_55766(asState(), level, hit.method_17777(), player, hit);
        }

        public int getSignal() {
            return owner.getSignal(asState());
        }
    }
}

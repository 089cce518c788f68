// Stand-in for the game's WorldData (Mojang name), intermediary net.minecraft.class_5219.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public interface class_5219 {
    class_5268 method_27859();

    boolean method_45556();

    /** Stand-in's own: the world's main data (the game's PrimaryLevelData), the overworld's clock and weather. */
    class PrimaryLevelData implements class_5219, class_5268 {
        private final class_236<MinecraftServer> scheduledEvents = new class_236<>(class_233.field_1306);
        private long gameTime;
        private long dayTime;
        private boolean raining;
        private boolean thundering;
        private int rainTime;
        private int thunderTime;
        private int clearWeatherTime;
        private class_2338 spawnPos = class_2338.field_10980;
        /** The level stems by id, each in its codec's form (Mojang name: the world gen settings' dimensions). */
        private class_2487 levelStems = new class_2487();

        public class_5268 method_27859() {
            return this;
        }

        public boolean method_45556() {
            return false;
        }

        public class_236<MinecraftServer> method_143() {
            return scheduledEvents;
        }

        public boolean method_156() {
            return raining;
        }

        public void method_157(boolean raining) {
            this.raining = raining;
        }

        public long method_188() {
            return gameTime;
        }

        public boolean method_203() {
            return thundering;
        }

        public long method_217() {
            return dayTime;
        }

        public int method_145() {
            return thunderTime;
        }

        public void method_147(boolean thundering) {
            this.thundering = thundering;
        }

        public int method_155() {
            return clearWeatherTime;
        }

        public void method_164(int time) {
            rainTime = time;
        }

        public void method_167(int time) {
            clearWeatherTime = time;
        }

        public void method_173(int time) {
            thunderTime = time;
        }

        public int method_190() {
            return rainTime;
        }

        public void method_29034(long time) {
            gameTime = time;
        }

        public void method_29035(long time) {
            dayTime = time;
        }

        public class_2338 getSpawnPos() {
            return spawnPos;
        }

        public void setSpawn(class_2338 pos) {
            spawnPos = pos;
        }

        /** Stand-in's own. */
        public class_2487 levelStems() {
            return levelStems;
        }

        /** Stand-in's own. */
        public void setLevelStems(class_2487 levelStems) {
            this.levelStems = levelStems;
        }

        /** Stand-in's own (Mojang name createTag). */
        public class_2487 save() {
            // Writes only the clock, weather, spawn and stems, while the game's createTag also
            // writes game rules, game mode, spawn angle and more.
            class_2487 tag = new class_2487();
            tag.method_10544("Time", gameTime);
            tag.method_10544("DayTime", dayTime);
            tag.method_10556("raining", raining);
            tag.method_10556("thundering", thundering);
            tag.method_10569("rainTime", rainTime);
            tag.method_10569("thunderTime", thunderTime);
            tag.method_10569("clearWeatherTime", clearWeatherTime);
            tag.method_10569("SpawnX", spawnPos.method_10263());
            tag.method_10569("SpawnY", spawnPos.method_10264());
            tag.method_10569("SpawnZ", spawnPos.method_10260());
            tag.method_10566("dimensions", levelStems);
            return tag;
        }

        /** Stand-in's own (Mojang name parse). */
        public void load(class_2487 tag) {
            // Fills this object in place, where the game's parse builds a new data object; a tag
            // without dimensions keeps the stems already held.
            gameTime = tag.method_10537("Time");
            dayTime = tag.method_10537("DayTime");
            raining = tag.method_10577("raining");
            thundering = tag.method_10577("thundering");
            rainTime = tag.method_10550("rainTime");
            thunderTime = tag.method_10550("thunderTime");
            clearWeatherTime = tag.method_10550("clearWeatherTime");
            spawnPos = new class_2338(tag.method_10550("SpawnX"), tag.method_10550("SpawnY"), tag.method_10550("SpawnZ"));
            if (tag.method_10545("dimensions")) levelStems = tag.method_10562("dimensions");
        }
    }
}

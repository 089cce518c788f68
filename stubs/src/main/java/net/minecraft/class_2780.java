// Stand-in for the game's BorderChangeListener (Mojang name), intermediary net.minecraft.class_2780.
package net.minecraft;

public interface class_2780 {
    /** Stand-in's own (Mojang name onBorderSizeSet). */
    void onBorderSizeSet(class_2784 border, double size);

    /** Stand-in's own (Mojang name onBorderCenterSet). */
    void onBorderCenterSet(class_2784 border, double x, double z);

    /** Passes every change on to another border. */
    class class_3976 implements class_2780 {
        private final class_2784 target;

        public class_3976(class_2784 target) {
            this.target = target;
        }

        @Override
        public void onBorderSizeSet(class_2784 border, double size) {
            target.setSize(size);
        }

        @Override
        public void onBorderCenterSet(class_2784 border, double x, double z) {
            target.setCenter(x, z);
        }
    }
}

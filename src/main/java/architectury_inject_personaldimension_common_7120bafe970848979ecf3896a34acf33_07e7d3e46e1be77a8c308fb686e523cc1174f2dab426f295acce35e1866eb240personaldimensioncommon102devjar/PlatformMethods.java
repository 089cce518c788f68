/*
 * Reports a fixed target name, "fabric", through one static method that takes no input and keeps
 * no state.
 */
package architectury_inject_personaldimension_common_7120bafe970848979ecf3896a34acf33_07e7d3e46e1be77a8c308fb686e523cc1174f2dab426f295acce35e1866eb240personaldimensioncommon102devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}

// Stand-in for the loader's Dist (physical side marker).
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }

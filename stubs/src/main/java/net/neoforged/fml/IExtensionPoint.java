// Stand-in for the loader's IExtensionPoint (marker for per-mod extensions).
package net.neoforged.fml;

public interface IExtensionPoint {
}

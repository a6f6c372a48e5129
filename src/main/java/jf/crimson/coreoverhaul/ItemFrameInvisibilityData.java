/*
 * Holds one public string constant; the class cannot be instantiated.
 */
package jf.crimson.coreoverhaul;

public final class ItemFrameInvisibilityData {
    public static final String TAG = "CoreOverhaulInvisibleFrame";

    private ItemFrameInvisibilityData() {
    }
}

/*
 * Builds a table from LifecycleEvent ordinal to a fixed case number from 1 to 7 for use in switch
 * statements. Any ordinal not listed stays 0.
 */
package unnamed;

public abstract class LifecycleEventMapping {
    public static final int[] EVENT_SWITCH_MAP;

    static {
        int[] indices = new int[LifecycleEvent.values().length];
        try {
            // Each entry is wrapped separately, so a constant missing at run time
            // (NoSuchFieldError) leaves only that slot at 0 instead of failing class
            // initialization.
            indices[LifecycleEvent.ON_CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            indices[LifecycleEvent.ON_START.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            indices[LifecycleEvent.ON_STOP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            indices[LifecycleEvent.ON_DESTROY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            indices[LifecycleEvent.ON_PAUSE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            indices[LifecycleEvent.ON_RESUME.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            indices[LifecycleEvent.ON_ANY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        EVENT_SWITCH_MAP = indices;
    }
}

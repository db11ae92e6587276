/*
 * One shared instance whose public enabled flag starts false and is read by DebugHelper.
 */
package debug;

/**
 * Developer settings; the debug overlay shows only while enabled.
 */
public final class DebugSettings {
    private static final DebugSettings INSTANCE = new DebugSettings();
    public boolean enabled;

    public static DebugSettings getInstance() {
        return INSTANCE;
    }
}

/*
 * Shows the text as a long toast, only while DebugSettings is enabled and the activity is not
 * null.
 */
package debug;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows developer information, such as the id of the page, while debug settings are enabled.
 */
public final class DebugHelper {
    private static final DebugHelper INSTANCE = new DebugHelper();

    public static DebugHelper getInstance() {
        return INSTANCE;
    }

    public void showInfo(Activity activity, String info) {
        // The flag is read on every call, so toggling DebugSettings takes effect at once.
        if (DebugSettings.getInstance().enabled && activity != null) {
            Toast.makeText(activity, info, Toast.LENGTH_LONG).show();
        }
    }
}

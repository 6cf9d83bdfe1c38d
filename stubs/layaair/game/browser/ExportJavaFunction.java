// Stand-in for the game engine's bridge back to the game's scripts, used in place of the engine, which is not
// available here: it logs each call.
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    private static final String TAG = "ExportJavaFunction";

    /**
     * No script is called.
     */
    public static void CallBackToJS(Object target, String name, Object value) {
        Log.i(TAG, target + " " + name + " " + value);
    }
}

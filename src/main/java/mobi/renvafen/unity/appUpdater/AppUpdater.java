/*
 * Keeps the activity given at construction in a final field that is set once.
 */
package mobi.renvafen.unity.appUpdater;

import android.app.Activity;

/** Holds the activity that the game's updates run for. */
public class AppUpdater {
    private final Activity activity;

    public AppUpdater(Activity activity) {
        this.activity = activity;
    }
}

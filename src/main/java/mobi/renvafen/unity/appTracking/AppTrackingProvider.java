/*
 * Keeps the activity given at construction in a final field, fixed for the object's life.
 */
package mobi.renvafen.unity.appTracking;

import android.app.Activity;

/** Holds the activity that the game's tracking runs for. */
public class AppTrackingProvider {
    private final Activity activity;

    public AppTrackingProvider(Activity activity) {
        this.activity = activity;
    }
}

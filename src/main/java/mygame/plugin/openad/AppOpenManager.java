/*
 * Keeps the game activity and registers itself in the static Instance when constructed, so the
 * latest one made replaces any earlier one.
 */
package mygame.plugin.openad;

import android.app.Activity;

public class AppOpenManager {
    public static AppOpenManager Instance;
    public Activity unityActivity;

    public AppOpenManager(Activity activity) {
        unityActivity = activity;
        Instance = this;
    }

    /** The activity's orientation: 1 portrait, 2 landscape. */
    public int getAppOrient() {
        return unityActivity.getResources().getConfiguration().orientation;
    }
}

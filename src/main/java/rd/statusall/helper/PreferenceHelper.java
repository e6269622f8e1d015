/*
 * Keeps a single boolean flag, recording whether the app details were posted, in one private
 * SharedPreferences file. Every instance reads the same file, so a flag set through one instance
 * is seen by the next.
 */
package rd.statusall.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers in SharedPreferences whether the app details have been posted.
 */
public class PreferenceHelper {
    private static final String PREFS_NAME = "statusall";
    private static final String POST_APP_DETAILS = "postAppDetails";
    private final SharedPreferences preferences;

    public PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isPostAppDetails() {
        // False until something writes the flag.
        return preferences.getBoolean(POST_APP_DETAILS, false);
    }

    public void setPostAppDetails(boolean posted) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        preferences.edit().putBoolean(POST_APP_DETAILS, posted).apply();
    }
}

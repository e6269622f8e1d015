/*
 * Shows an AlertDialog with two buttons. Rate opens the store page through GlobalClass.rateApp and
 * leaves the activity running; Exit finishes the given activity. The method returns as soon as the
 * dialog is shown, and the choice is handled later in the click listeners.
 */
package rd.statusall.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Asked on leaving the home screen: rate the app, or exit.
 */
public class RateDialogHelper {

    public static void checkAndShowRateDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Rate Us")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity stays open, so after the store page the same screen
                        // remains.
                        GlobalClass.rateApp(activity);
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}

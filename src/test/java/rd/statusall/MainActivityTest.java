/*
 * Checks MainActivity's buttons, menu and back handling, and the category list it leads to. The
 * text-status button and the OurProducts menu item need the network; without it no activity starts
 * and a toast says so. Back shows the rate dialog, whose buttons open the store page or finish the
 * activity.
 */
package rd.statusall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rd.statusall.activity.MainActivity;
import rd.statusall.activity.OurProducts;
import rd.statusall.activity.TextStatusActivity;
import rd.statusall.activity.TextStatusCategoryListActivity;
import rd.statusall.helper.GlobalClass;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {

    /**
     * setup runs create, start, resume and visible, so the views and the menu are ready.
     */
    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void textStatusOpensTheCategoriesOnlyWhenOnline() {
        MainActivity activity = launch();
        activity.findViewById(R.id.btnText).performClick();
        // nextStarted takes the intent off the queue, so the offline click below finds the queue
        // empty and gets null.
        assertEquals(TextStatusCategoryListActivity.class.getName(), nextStarted().getComponent().getClassName());

        goOffline();
        activity.findViewById(R.id.btnText).performClick();
        assertNull(nextStarted());
        assertEquals("Internet Connection Required..!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCategoryTapOpensItsStatuses() {
        TextStatusCategoryListActivity activity = Robolectric.buildActivity(TextStatusCategoryListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.category_list);
        // The third entry of the categories array is Motivation, and it is sent unchanged under
        // "Cat".
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent intent = nextStarted();
        assertEquals(TextStatusActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Motivation", intent.getStringExtra("Cat"));
    }

    @Test
    public void menuSharesRatesShowsTermsAndOpensOurProducts() {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = nextStarted();
        // Share goes through a chooser whose EXTRA_INTENT wraps the plain-text send.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());

        shadowOf(activity).clickMenuItem(R.id.rateus);
        // The store link uses this app's package, rd.statusall.
        assertEquals("market://details?id=rd.statusall", nextStarted().getDataString());
        shadowOf(activity).clickMenuItem(R.id.tac);
        // Terms opens the terms URL as the intent's data.
        assertEquals(GlobalClass.getTacUrl(), nextStarted().getDataString());
        shadowOf(activity).clickMenuItem(R.id.ourprods);
        assertEquals(OurProducts.class.getName(), nextStarted().getComponent().getClassName());

        goOffline();
        shadowOf(activity).clickMenuItem(R.id.ourprods);
        assertNull(nextStarted());
        assertEquals("Internet Connection Required..!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnlineAsksToRateThenRatesOrExits() {
        MainActivity activity = launch();
        // The network is still up here, so back shows the rate dialog.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Rate opens the store page but leaves the activity running, so back shows the dialog
        // again below.
        assertEquals("market://details?id=rd.statusall", nextStarted().getDataString());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        // Exit finishes the activity.
        assertTrue(activity.isFinishing());
    }
}

/*
 * Runs the status list and OurProducts screens against the stub server. For one category it checks
 * the statuses, their reload on refresh, an offline refresh and leaving by up. For OurProducts it
 * checks app taps, the reload, the hidden menu item and the delayed exit.
 */
package rd.statusall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rd.statusall.activity.OurProducts;
import rd.statusall.activity.TextStatusActivity;
import rd.statusall.helper.GlobalClass;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends ServerTest {
    /**
     * The category goes into the URL wrapped in single quotes, and requestsTo needs this exact
     * string.
     */
    private static final String FRIENDSHIP_URL = GlobalClass.getFullKey() + "'Friendship'";

    /**
     * Each start of the screen issues two requests for the category. The helper waits until both
     * have finished and the list holds the category's 3 statuses.
     */
    private TextStatusActivity showStatuses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextStatusActivity.class).putExtra("Cat", "Friendship");
        TextStatusActivity activity = Robolectric.buildActivity(TextStatusActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_view_common);
        waitFor(() -> list.getChildCount() == 3 && requestsTo(FRIENDSHIP_URL) == 2);
        return activity;
    }

    @Test
    public void statusesShowOnlyTheirCategoryAndReloadOnRefresh() throws Exception {
        TextStatusActivity activity = showStatuses();
        RecyclerView list = activity.findViewById(R.id.recycler_view_common);
        // Rows are cast straight to TextView, so each row's root view is the text itself.
        assertEquals("A friend is someone who knows all about you and still loves you.",
                ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Friendship doubles the joy and halves the grief.", ((TextView) list.getChildAt(2)).getText().toString());

        refresh((SwipeRefreshLayout) activity.findViewById(R.id.swiperefresh));
        // One refresh adds exactly one request, taking the count from 2 to 3, and the list still
        // holds 3 items.
        waitFor(() -> requestsTo(FRIENDSHIP_URL) == 3);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void statusesUpFinishesAndOfflineRefreshOnlyStopsTheSpinner() throws Exception {
        TextStatusActivity activity = showStatuses();
        goOffline();
        SwipeRefreshLayout swipeRefresh = activity.findViewById(R.id.swiperefresh);
        // refresh calls onRefresh directly and does not set the spinner. The spinner is turned on
        // here so the test can show that the offline path turns it off.
        swipeRefresh.setRefreshing(true);
        refresh(swipeRefresh);
        settle();
        assertFalse(swipeRefresh.isRefreshing());
        // Still 2, so the offline refresh issued no request.
        assertEquals(2, requestsTo(FRIENDSHIP_URL));

        // Up finishes this screen at once, unlike OurProducts below.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ourProductsOpensATappedAppReloadsAndLeavesThroughTheInterstitial() throws Exception {
        OurProducts activity = Robolectric.buildActivity(OurProducts.class).setup().get();
        final RecyclerView grid = activity.findViewById(R.id.recycler_view_Our_Product);
        // OurProducts also loads its apps twice on start.
        waitFor(() -> grid.getChildCount() == 6 && requestsTo(GlobalClass.getAppsUrl()) == 2);
        tap(grid, grid.getChildAt(1));
        assertEquals("market://details?id=rd.goodmorning", nextStarted().getDataString());

        refresh((SwipeRefreshLayout) activity.findViewById(R.id.swiperefresh));
        waitFor(() -> requestsTo(GlobalClass.getAppsUrl()) == 3);

        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        // The menu item that opens this screen is hidden while on it.
        assertFalse(menu.findItem(R.id.ourprods).isVisible());

        activity.onBackPressed();
        settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ourProductsUpLeavesThroughTheInterstitial() {
        OurProducts activity = Robolectric.buildActivity(OurProducts.class).setup().get();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // Up does not finish straight away; the activity finishes only after the main looper runs
        // for a second.
        assertFalse(activity.isFinishing());
        settle();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Drives EntranceActivity under Robolectric against the stub server and checks what it does online
 * and offline. It covers the six-app grid, the one-time post of app details, tapping an app,
 * pull-to-refresh, and leaving for MainActivity by button or back. ServerTest's helpers count
 * finished requests by URL and read the next started intent.
 */
package rd.statusall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Interpolator;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rd.statusall.activity.EntranceActivity;
import rd.statusall.activity.MainActivity;
import rd.statusall.helper.GlobalClass;
import rd.statusall.helper.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class EntranceActivityTest extends ServerTest {

    /**
     * Runs a fresh activity through create, start and resume, then waits until its grid is filled.
     */
    private EntranceActivity launch() throws Exception {
        return waitForApps(Robolectric.buildActivity(EntranceActivity.class).setup().get());
    }

    private EntranceActivity waitForApps(EntranceActivity activity) throws Exception {
        // The even count waits for both loads of a launch. After one launch has finished 2
        // requests, a second launch's new grid fills only once at least 3 have finished, and the
        // wait goes on until 4.
        final RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // onCreate loads the apps twice: once directly and once from the posted runnable.
        waitFor(() -> grid.getChildCount() == 6 && requestsTo(GlobalClass.getAppsUrl()) % 2 == 0);
        return activity;
    }

    @Test
    public void onlineLaunchFillsTheGridAndPostsTheAppDetailsOnce() throws Exception {
        ActivityController<EntranceActivity> controller = Robolectric.buildActivity(EntranceActivity.class).create();
        // The enter button's animation is read right after create, before start. Its interpolator
        // maps 0 to 0 and 1 to about 0.985 rather than 1.
        Interpolator bounce = controller.get().findViewById(R.id.btnEnter).getAnimation().getInterpolator();
        assertEquals(0f, bounce.getInterpolation(0f), 1e-6);
        assertEquals(0.985f, bounce.getInterpolation(1f), 0.001);
        EntranceActivity activity = waitForApps(controller.start().resume().visible().get());
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        assertEquals("Daily Quotes", ((TextView) grid.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
        assertEquals("Festival Greetings", ((TextView) grid.getChildAt(5).findViewById(R.id.app_name)).getText().toString());
        waitFor(() -> requestsTo(GlobalClass.BASE_URL + "icons/5.png") > 0);
        assertNotNull(activity.findViewById(R.id.BannerAdsViewentrance));

        // Exactly one post of the app details, after which the flag is set. The relaunch below
        // settles and the count is still 1, so a second launch posts nothing.
        waitFor(() -> requestsTo(GlobalClass.getAppDetailsUrl()) == 1);
        assertTrue(new PreferenceHelper(activity).isPostAppDetails());
        launch();
        settle();
        assertEquals(1, requestsTo(GlobalClass.getAppDetailsUrl()));
    }

    @Test
    public void tapOnAnAppOpensItsPlayUrl() throws Exception {
        EntranceActivity activity = launch();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // Tapping sends real touch events to the grid, so it exercises the item's own click
        // handling. The fourth app leads to the rd.loveshayari store page.
        tap(grid, grid.getChildAt(3));
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=rd.loveshayari", intent.getDataString());
    }

    @Test
    public void pullToRefreshLoadsTheAppsAgain() throws Exception {
        EntranceActivity activity = launch();
        // Taken after launch, so the check below needs only the one extra request from the
        // refresh, not the launch's pair.
        final int loads = requestsTo(GlobalClass.getAppsUrl());
        SwipeRefreshLayout swipeRefresh = activity.findViewById(R.id.swiperefresh);
        refresh(swipeRefresh);
        waitFor(() -> requestsTo(GlobalClass.getAppsUrl()) == loads + 1);
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void enterAndBackLeaveThroughTheInterstitialToMain() throws Exception {
        EntranceActivity activity = launch();
        activity.findViewById(R.id.btnEnter).performClick();
        // The start of MainActivity is seen only after the main looper has run, so leaving waits
        // on queued work.
        settle();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        activity = launch();
        activity.onBackPressed();
        settle();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineLaunchGoesStraightToMainWithNoRequest() throws Exception {
        // With no active network, the activity goes to MainActivity without issuing any Volley
        // request. It also leaves the spinner off and never sets the posted flag.
        goOffline();
        EntranceActivity activity = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        settle();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swiperefresh)).isRefreshing());
        assertTrue(finished.isEmpty());
        assertFalse(new PreferenceHelper(activity).isPostAppDetails());
    }
}

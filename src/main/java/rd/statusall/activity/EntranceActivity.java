/*
 * Shows a landing screen that fetches a list of apps as JSON, shows them in a four-column grid
 * with a bouncing enter button and a banner ad, and then hands the user on to MainActivity.
 * onCreate wires the views, and loadApps fills the shared items list that AppAdapter reads, then
 * calls refreshList. Swipe-to-refresh repeats the fetch. Tapping a grid cell opens that item's
 * store link. The enter button and Back both go through showInterstitialAndProceed, which shows an
 * interstitial before opening MainActivity. When offline at launch, it goes to MainActivity at
 * once.
 */
package rd.statusall.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import rd.statusall.R;
import rd.statusall.adapter.AppAdapter;
import rd.statusall.app.AppController;
import rd.statusall.decoration.GridSpacingItemDecoration;
import rd.statusall.helper.AppDetailsPoster;
import rd.statusall.helper.GlobalClass;
import rd.statusall.helper.PreferenceHelper;
import rd.statusall.model.TextStatusItem;

public class EntranceActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerView.OnItemTouchListener, View.OnClickListener {
    /**
     * Set in onCreate from the application context. Because it is static, it keeps the last value
     * written by any instance.
     */
    public static String packageName;
    /**
     * Created in onCreate as a non-cancelable dialog. showInterstitialAndProceed shows it while
     * the interstitial loads.
     */
    ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    /**
     * Shared by reference with AppAdapter, so loadApps edits it in place and only then asks the
     * adapter to refresh.
     */
    private ArrayList<TextStatusItem> items;
    private AppAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Set only by the two-argument constructor. The instance built there as a touch listener
     * carries it, while the launched screen leaves it null.
     */
    private EntranceItemClickListener itemClickListener;
    GestureDetector gestureDetector;
    Button enterButton;
    /**
     * Built in onCreate. Every exit path of showInterstitialAndProceed starts it.
     */
    Intent mainIntent;
    PreferenceHelper prefs;

    /**
     * Callback for a tap on a grid cell, given the tapped child view and its adapter position.
     */
    public interface EntranceItemClickListener {
        void onItemClick(View childView, int position);
    }

    /**
     * Interpolator for the enter button's bounce. Its output is 1 -
     * e^(-t/damping)·cos(frequency·t), which starts at 0 and swings around 1 with shrinking
     * overshoot.
     */
    class ElasticInterpolator implements Interpolator {
        private double damping = 1.0;
        private double frequency = 10.0;

        ElasticInterpolator(double damping, double frequency) {
            this.damping = damping;
            this.frequency = frequency;
        }

        @Override
        public float getInterpolation(float t) {
            // With damping 0.3 and frequency 20, as set in onCreate: at t = 0 the result is 1 -
            // 1·1 = 0. At t = 1, e^(-3.33) ≈ 0.036 and cos(20) ≈ 0.41, giving about 0.985, close
            // to the resting value of 1.
            return (float) (-1.0 * Math.pow(Math.E, - t / damping) *  Math.cos(frequency * t) + 1.0);
        }
    }

    public EntranceActivity() {
    }

    /**
     * Builds an instance used only as the RecyclerView item touch listener, not as a screen. It
     * holds the click callback and a gesture detector whose single-tap-up returns true, so
     * onTouchEvent reports a completed tap.
     */
    public EntranceActivity(Context context, final EntranceItemClickListener listener) {
        itemClickListener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    /**
     * Returns early with the spinner stopped when offline. Otherwise it queues a GET to the apps
     * URL on the shared Volley queue, and the reply rebuilds items from the ddads array and
     * refreshes the adapter. Any response or parsing error only stops the spinner.
     */
    private void loadApps() {
        try {
            if (!GlobalClass.isNetworkAvailable(this)) {
                swipeRefresh.setRefreshing(false);
                return;
            }
            String endPoint = GlobalClass.getAppsUrl();
            JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET,
                    endPoint, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    swipeRefresh.setRefreshing(false);
                    // Cleared before parsing, so a parse failure partway leaves only the entries
                    // read so far, and refreshList below still shows those.
                    items.clear();
                    try {
                        // Each array element must carry AppName, AppImgUrl and AppPlayUrl strings.
                        // A missing key throws and ends the loop at that element.
                        JSONArray jsonArray = response.getJSONArray("ddads");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            TextStatusItem item = new TextStatusItem();
                            item.setAppName(jsonArray.getJSONObject(i).getString("AppName"));
                            item.setAppImgUrl(jsonArray.getJSONObject(i).getString("AppImgUrl"));
                            item.setAppPlayUrl(jsonArray.getJSONObject(i).getString("AppPlayUrl"));
                            items.add(item);
                        }
                } catch (Exception e) {
                    swipeRefresh.setRefreshing(false);
                }
                // Runs on success and on a parse failure alike, so the grid always reflects the
                // current items.
                adapter.refreshList();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    swipeRefresh.setRefreshing(false);
                }
            });
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonReq);
        } catch (Exception e) {
            // Reached when building or queueing the request throws. Network errors go to the error
            // listener instead.
            Toast.makeText(this, "Something went wrong...!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // Finds the cell under the touch point. The gesture detector reports true only for the
        // event that ends a single tap, so the callback fires once per tap.
        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && itemClickListener != null && gestureDetector.onTouchEvent(e)) {
            itemClickListener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
        }

        // Returning false never claims the touch stream, so scrolling and swipe-to-refresh keep
        // working.
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    public void loadBannerAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            // Initializes the mobile ads SDK before loading the banner into this layout's ad view.
            // Any failure leaves the banner empty without notice.
            MobileAds.initialize(this);
            AdView mAdView = (AdView) findViewById(R.id.BannerAdsViewentrance);
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Called when leaving the activity
     */
    public void showInterstitialAndProceed() {
        // When online, shows the non-cancelable dialog and loads the interstitial. On load it
        // shows the ad. Both onAdFailedToLoad and onAdClosed dismiss the dialog, open MainActivity
        // and finish this screen.
        try {
            if (GlobalClass.isNetworkAvailable(this)) {
                progressDialog.show();
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                final InterstitialAd interstitial = new InterstitialAd(EntranceActivity.this);
                interstitial.setAdUnitId(getString(R.string.interstitial_entrance));
                interstitial.loadAd(adRequest);
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Shows the ad only if it really finished loading. The dialog is dismissed
                        // once the ad is on screen, and onAdClosed then moves on.
                        if (interstitial != null && interstitial.isLoaded()) {
                            interstitial.show();
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        progressDialog.dismiss();
                        startActivity(mainIntent);
                        finish();
                    }

                    @Override
                    public void onAdClosed() {
                        progressDialog.dismiss();
                        startActivity(mainIntent);
                        finish();
                    }
                });
            } else {
                // Offline path: dismisses the dialog, which was never shown, and leaves straight
                // away without an ad.
                progressDialog.dismiss();
                startActivity(mainIntent);
                finish();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so Back never just closes this screen. It always goes through the
        // ad step to MainActivity.
        showInterstitialAndProceed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEnter:
                showInterstitialAndProceed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance);
        try {
            packageName = getApplicationContext().getPackageName();
            prefs = new PreferenceHelper(this);
            mainIntent = new Intent(this, MainActivity.class);
            if (GlobalClass.isNetworkAvailable(this)) {
                try {
                    // Posts the app details once. The flag is set after the call returns and is
                    // reset to false on any exception, so the next online launch tries again.
                    if (!prefs.isPostAppDetails()) {
                        AppDetailsPoster.postAppDetails(this);
                        prefs.setPostAppDetails(true);
                    }
                } catch (Exception e) {
                    prefs.setPostAppDetails(false);
                }
            } else {
                // Offline launch opens MainActivity and finishes, but the rest of onCreate below
                // still runs on this finishing instance.
                startActivity(mainIntent);
                finish();
            }
            loadBannerAd();
            // The dialog must exist before the enter button or Back can trigger
            // showInterstitialAndProceed.
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            items = new ArrayList<>();

            enterButton = (Button) findViewById(R.id.btnEnter);
            enterButton.setOnClickListener(this);

            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bounce);
            // The decay rate is e^(-t/0.3).
            double damping = 0.3;
            // A frequency of 20 gives about three full swings per unit of time (20 / 2π ≈ 3.2).
            double frequency = 20;
            animation.setInterpolator(new ElasticInterpolator(damping, frequency));
            enterButton.startAnimation(animation);
            swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
            swipeRefresh.setOnRefreshListener(this);
            // Posted so the spinner is set after layout. The runnable also starts a fetch.
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(true);
                    loadApps();
                }
            });
            adapter = new AppAdapter(this, items);
            final GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 4);
            recyclerView.setLayoutManager(mGridLayoutManager);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, GridSpacingItemDecoration.dpToPx(5, this), true));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            // A second EntranceActivity object serves only as the touch listener. Its callback
            // opens the tapped item's store link from items, so the position must match the list
            // the adapter is showing.
            recyclerView.addOnItemTouchListener(new EntranceActivity(this, new EntranceItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).getAppPlayUrl())));
                }
            }));
            // A fetch also starts here directly, in addition to the one queued by the posted
            // runnable.
            loadApps();
        } catch (Exception e) {
            // Any setup failure shows a toast, and the views set up before the failure stay as
            // they are.
            Toast.makeText(this, "Somthing Went Wrong...!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        loadApps();
    }
}

/*
 * Lists apps fetched from the apps URL in a four-column grid, with a banner ad and
 * pull-to-refresh; tapping an app opens its store link. onCreate sets up the dialog, views and
 * adapter. On each response, loadApps replaces the shared items list and refreshes the adapter.
 * Leaving by Back or the home item goes through showInterstitialAndProceed, which shows an
 * interstitial and then finishes. The options menu is the shared one with the products entry
 * hidden.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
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
import rd.statusall.helper.GlobalClass;
import rd.statusall.model.TextStatusItem;

public class OurProducts extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerView.OnItemTouchListener{
    /**
     * Static, set in onCreate from the application context.
     */
    public static String packageName;
    ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    /**
     * Shared by reference with AppAdapter. loadApps clears and refills it before calling
     * refreshList.
     */
    private ArrayList<TextStatusItem> items;
    private AppAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Set only through the two-argument constructor used for the touch listener instance.
     */
    private OurProductsItemClickListener itemClickListener;
    GestureDetector gestureDetector;

    public interface OurProductsItemClickListener {
        void onItemClick(View childView, int position);
    }

    public OurProducts() {

    }

    /**
     * Creates an object that acts only as the grid's item touch listener. Its gesture detector
     * answers true on single-tap-up, so taps trigger the callback and scrolls do not.
     */
    public OurProducts(Context context, final OurProductsItemClickListener listener) {
        itemClickListener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    /**
     * Offline, it just stops the spinner. Online, it queues a GET on the shared Volley queue, and
     * the reply rebuilds items from the ddads array. Both error paths stop the spinner. Exceptions
     * while building the request reach the caller, since there is no try here.
     */
    private void loadApps() {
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
                // Cleared first, so a parse error mid-array leaves only the elements already
                // added, and refreshList still shows them.
                items.clear();
                try {
                    JSONArray jsonArray = response.getJSONArray("ddads");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        TextStatusItem item = new TextStatusItem();
                        // getString throws when AppName, AppImgUrl or AppPlayUrl is missing, which
                        // stops the loop at that element.
                        item.setAppName(jsonArray.getJSONObject(i).getString("AppName"));
                        item.setAppImgUrl(jsonArray.getJSONObject(i).getString("AppImgUrl"));
                        item.setAppPlayUrl(jsonArray.getJSONObject(i).getString("AppPlayUrl"));
                        items.add(item);
                    }
                } catch (Exception e) {
                    swipeRefresh.setRefreshing(false);
                }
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
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // Looks up the cell under the touch. The callback fires only when the gesture detector
        // reports a completed single tap.
        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && itemClickListener != null && gestureDetector.onTouchEvent(e)) {
            itemClickListener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
        }
        // Never intercepts, so the RecyclerView keeps its scrolling and refresh gestures.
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
            // SDK init comes before the banner load. Failures leave the banner blank without
            // notice.
            MobileAds.initialize(this);
            AdView mAdView = (AdView) findViewById(R.id.BannerAdsViewProduct);
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Called when leaving the activity
     */
    public void showInterstitialAndProceed() {
        // When online, the dialog blocks until the ad shows. Both onAdFailedToLoad and onAdClosed
        // dismiss the dialog and finish. When offline, it finishes at once.
        try {
            if (GlobalClass.isNetworkAvailable(this)) {
                progressDialog.show();
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                final InterstitialAd interstitial = new InterstitialAd(OurProducts.this);
                interstitial.setAdUnitId(getString(R.string.interstitial_product));
                interstitial.loadAd(adRequest);
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Shows only a fully loaded ad. The dialog closes once the ad is up, and
                        // closing the ad finishes this screen.
                        if (interstitial != null && interstitial.isLoaded()) {
                            interstitial.show();
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        progressDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onAdClosed() {
                        progressDialog.dismiss();
                        finish();
                    }
                });
            } else {
                // Offline path: no ad; it dismisses the unshown dialog and finishes at once.
                progressDialog.dismiss();
                finish();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back always runs the ad step before finishing.
        showInterstitialAndProceed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_products);
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            packageName = getApplicationContext().getPackageName();
            // Created before anything can call showInterstitialAndProceed, which shows and
            // dismisses it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view_Our_Product);
            items = new ArrayList<>();
            loadBannerAd();
            swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
            swipeRefresh.setOnRefreshListener(this);
            // Posted so the spinner state is set after layout. It also triggers a fetch, alongside
            // the direct call at the end of onCreate.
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
            // A separate OurProducts object acts as the touch listener. Its callback reads the
            // tapped position from this screen's items to open the store link.
            recyclerView.addOnItemTouchListener(new OurProducts(OurProducts.this, new OurProductsItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).getAppPlayUrl())));
                }
            }));
            loadApps();
        } catch (Exception e) {
            Toast.makeText(this, "Somthing Went Wrong...!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // Hides the menu entry that opens this same screen.
        menu.findItem(R.id.ourprods).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Up navigation takes the same ad-then-finish path as Back.
                showInterstitialAndProceed();
                return true;
            }
            case R.id.action_share:
                GlobalClass.shareApp(this);
                return true;
            case R.id.rateus:
                GlobalClass.rateApp(this);
                return true;
            case R.id.tac:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GlobalClass.getTacUrl())));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        loadApps();
    }

}

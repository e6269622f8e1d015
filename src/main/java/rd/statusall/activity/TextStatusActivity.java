/*
 * Shows the text statuses of one category, named by the Cat intent extra, in a single-column list
 * with a banner ad and pull-to-refresh. onCreate builds the request URL from that category and
 * sets up the views. loadStatuses fetches JSON from that URL, refills the shared items list and
 * refreshes TextStatusAdapter. The options menu offers share, rate, terms and the products screen,
 * and the home item simply finishes.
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
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import rd.statusall.R;
import rd.statusall.adapter.TextStatusAdapter;
import rd.statusall.app.AppController;
import rd.statusall.decoration.GridSpacingItemDecoration;
import rd.statusall.helper.GlobalClass;
import rd.statusall.model.CategoryItem;

public class TextStatusActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    public static String packageName;
    ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    private ArrayList<CategoryItem> items;
    private TextStatusAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Both start empty and are set once in onCreate. url is what loadStatuses requests.
     */
    String category = "", url = "";
    private TextStatusListener listener;
    GestureDetector gestureDetector;

    public interface TextStatusListener {

    }
    public TextStatusActivity() {

    }

    public TextStatusActivity(Context context, final TextStatusListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    /**
     * Offline, it only stops the spinner. Otherwise it queues a GET for url on the shared Volley
     * queue. Each element of the textstatus array becomes a CategoryItem holding its Status
     * string, and the adapter refreshes after parsing whether or not parsing succeeded.
     */
    private void loadStatuses() {
        if (!GlobalClass.isNetworkAvailable(this)) {
            swipeRefresh.setRefreshing(false);
            return;
        }
        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                swipeRefresh.setRefreshing(false);
                // Cleared before parsing, so an element without Status stops the loop and leaves
                // only the statuses read before it.
                items.clear();
                try {
                    JSONArray jsonArray = response.getJSONArray("textstatus");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CategoryItem item = new CategoryItem();
                        item.setStatus(jsonArray.getJSONObject(i).getString("Status"));
                        items.add(item);
                    }
                } catch (Exception e) {
                    swipeRefresh.setRefreshing(false);
                }
                // Runs after a parse failure as well, so once a response arrives the list never
                // shows entries from an earlier load.
                adapter.refreshList();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or HTTP errors only stop the spinner, and the previous items stay on
                // screen.
                swipeRefresh.setRefreshing(false);
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonReq);
    }

    public void loadBannerAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            // Ads SDK init comes before loading the banner. Failures are ignored.
            MobileAds.initialize(this);
            AdView mAdView = (AdView) findViewById(R.id.BannerAdsViewStatus);
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_status);
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            category = getIntent().getStringExtra("Cat");
            // The category is wrapped in single quotes and appended to the base key. For example,
            // category Love gives the base key followed by 'Love'. A missing extra puts the text
            // null inside the quotes.
            url = GlobalClass.getFullKey() + "'" + category + "'";
            packageName = getApplicationContext().getPackageName();
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view_common);
            items = new ArrayList<>();
            loadBannerAd();
            swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
            swipeRefresh.setOnRefreshListener(this);
            // Posted so the refresh indicator is set after layout, and then a fetch starts.
            // Another fetch is also started directly at the end of onCreate.
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(true);
                    loadStatuses();
                }
            });
            adapter = new TextStatusAdapter(this, items);
            // One column with 5dp spacing makes the grid behave as a plain vertical list.
            final GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 1);
            recyclerView.setLayoutManager(mGridLayoutManager);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, GridSpacingItemDecoration.dpToPx(5, this), true));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            loadStatuses();
        } catch (Exception e) {
            // Any setup failure shows a toast. Views configured before the failure keep their
            // state.
            Toast.makeText(this, "Somthing Went Wrong...!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Up just finishes, with no interstitial.
                finish();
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
            case R.id.ourprods:
                // The products screen needs a connection. Offline, only a toast appears.
                if (GlobalClass.isNetworkAvailable(this)) {
                    startActivity(new Intent(TextStatusActivity.this, OurProducts.class));
                } else {
                    Toast.makeText(this, "Internet Connection Required..!!", Toast.LENGTH_SHORT).show();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        loadStatuses();
    }
}

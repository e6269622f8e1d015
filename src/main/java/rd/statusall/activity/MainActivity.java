/*
 * Hosts the main menu screen: a banner ad, a button that opens the text status categories when
 * online, and an options menu for share, rate, terms and the products screen. Back and the home
 * item share one path: it quits the process when offline and otherwise defers to RateDialogHelper.
 */
package rd.statusall.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import rd.statusall.R;
import rd.statusall.helper.GlobalClass;
import rd.statusall.helper.PreferenceHelper;
import rd.statusall.helper.RateDialogHelper;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static copies set in onCreate, which other classes can read once this screen has been
     * created.
     */
    public static String packageName;
    public static String appName;
    PreferenceHelper prefs;

    /**
     * Initializes the ads SDK, then loads a banner into the main layout's ad view. Errors are
     * swallowed.
     */
    public void loadBannerAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            MobileAds.initialize(this);
            AdView mAdView = (AdView) findViewById(R.id.BannerAdsViewMain);
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Offline, Back ends the whole process with System.exit rather than finishing the
        // activity. Online, super is not called, so RateDialogHelper decides what happens next.
        if (!GlobalClass.isNetworkAvailable(this)) {
            System.exit(0);
            return;
        }
        RateDialogHelper.checkAndShowRateDialog(MainActivity.this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnText:
                // Opening the categories needs a connection. Offline, the user only gets a toast.
                if (GlobalClass.isNetworkAvailable(this)) {
                    startActivity(new Intent(MainActivity.this, TextStatusCategoryListActivity.class));
                } else {
                    Toast.makeText(this, "Internet Connection Required..!!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try {
            loadBannerAd();
            appName = getString(R.string.app_name);
            packageName = getApplicationContext().getPackageName();
            prefs = new PreferenceHelper(getApplicationContext());
            findViewById(R.id.btnText).setOnClickListener(this);
        } catch (Exception e) {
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
                // Home routes through onBackPressed, so it follows the same offline-exit and
                // rate-dialog rules.
                onBackPressed();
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
                // The products screen loads from the network, so it opens only when a connection
                // is available.
                if (GlobalClass.isNetworkAvailable(this)) {
                    startActivity(new Intent(MainActivity.this, OurProducts.class));
                } else {
                    Toast.makeText(this, "Internet Connection Required..!!", Toast.LENGTH_SHORT).show();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Gathers stateless static helpers: a connectivity check and the server endpoint URLs, each one
 * BASE_URL plus a fixed path. It also holds two intents, one that shares the app's store link and
 * one that opens its store page.
 */
package rd.statusall.helper;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * Network check, the server's URLs and the share and rate actions. Every URL is built from
 * BASE_URL, the app's server on this machine (stubs/server.py).
 */
public class GlobalClass {
    public static final String BASE_URL = "http://localhost:8642/";

    /**
     * False both when there is no active network and when one exists but is not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static String getAppsUrl() {
        return BASE_URL + "apps";
    }

    /**
     * The statuses URL without its category: the caller appends the quoted category.
     */
    public static String getFullKey() {
        // For the category Friendship the full URL ends in statuses?cat='Friendship', and the
        // tests match requests on that exact string.
        return BASE_URL + "statuses?cat=";
    }

    public static String getTacUrl() {
        return BASE_URL + "terms";
    }

    public static String getAppDetailsUrl() {
        return BASE_URL + "appdetails";
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The link is built from the running package name, so it follows whatever package the app
        // is installed under.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void rateApp(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }
}

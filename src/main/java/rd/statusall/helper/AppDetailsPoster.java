/*
 * Sends one POST to the server's appdetails URL, queued on AppController's shared Volley queue.
 * Its JSON body holds the app's package name and its app_name string. The call returns at once,
 * and the request runs later on the queue.
 */
package rd.statusall.helper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

import rd.statusall.R;
import rd.statusall.app.AppController;

/**
 * Posts this app's package name and name to the server.
 */
public class AppDetailsPoster {

    public static void postAppDetails(Context context) throws JSONException {
        JSONObject details = new JSONObject();
        details.put("PackageName", context.getPackageName());
        details.put("AppName", context.getString(R.string.app_name));
        // Both listeners are empty, so this method gives its caller no sign of whether the post
        // succeeded.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                GlobalClass.getAppDetailsUrl(), details, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        // Needs AppController.onCreate to have run, since getInstance returns null before it.
        AppController.getInstance().addToRequestQueue(request);
    }
}

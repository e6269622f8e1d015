/*
 * Holds the process-wide Application instance and a single Volley RequestQueue that every screen,
 * adapter and helper adds its requests to.
 */
package rd.statusall.app;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The Application. Every screen queues its Volley requests on its one RequestQueue.
 */
public class AppController extends Application {
    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    /**
     * Returns null until the framework has run onCreate, which sets the instance.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    /**
     * Built lazily on first use from the application context. Later calls, including the tests'
     * listener and stop calls, all reach this same queue.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}

/*
 * Base class for tests that need the stub HTTP server on localhost:8642. It starts stubs/server.py
 * once per test class unless something already answers there, records every request the shared
 * Volley queue finishes, and stops that queue after each test. Subclasses drive Robolectric's main
 * looper with waitFor and settle, count finished requests with requestsTo, and take started
 * intents with nextStarted.
 */
package rd.statusall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.Request;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import rd.statusall.app.AppController;

/**
 * Runs the tests against stubs/server.py, starting it unless it already answers, and records the
 * Volley requests that finish.
 */
public abstract class ServerTest {
    /**
     * Filled by the queue's finished listener. Requests from every launch within one test pile up
     * here, so counts grow across relaunches.
     */
    protected final List<Request<?>> finished = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // A server that is already running is reused and not stopped.
        if (answers()) {
            return;
        }
        // Output and errors both go to target/server.log.
        final Process server = new ProcessBuilder("python3", "stubs/server.py")
                .redirectErrorStream(true).redirectOutput(new File("target/server.log")).start();
        // The server lives until the JVM exits, not just until the class ends.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls up to 100 times, 100 ms apart, so it waits about 10 s before the assertion fails.
        for (int i = 0; i < 100 && !answers(); i++) {
            Thread.sleep(100);
        }
        assertTrue("stubs/server.py does not answer", answers());
    }

    private static boolean answers() {
        // Any failure to open a connection counts as not answering.
        try (Socket socket = new Socket("localhost", 8642)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Before
    public void recordRequests() {
        // Added before each test so that finished requests land in this test's list.
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(finished::add);
    }

    @After
    public void stopQueue() {
        // Stops the queue's threads so requests do not run on into the next test.
        AppController.getInstance().getRequestQueue().stop();
    }

    protected static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes GlobalClass.isNetworkAvailable return false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper, with its clock, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds. Each round advances the looper's clock 50 ms and sleeps 20 ms of real
        // time for Volley's threads, which is about 4 s of real time and 10 s of looper time.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    protected static void settle() {
        // One second of looper time runs delayed posts, such as a deferred activity finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected int requestsTo(String url) {
        int count = 0;
        for (Request<?> request : finished) {
            // An exact string match, query included.
            if (request.getUrl().equals(url)) {
                count++;
            }
        }
        return count;
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A finger's single tap on the middle of the view, sent to the given parent. */
    protected static void tap(View parent, View child) {
        long now = SystemClock.uptimeMillis();
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        // Both events hit the same point in the parent's coordinates, 50 ms apart, which reads as
        // a tap rather than a long press.
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** What a pull on the layout ends in: its registered listener's onRefresh. */
    protected static void refresh(SwipeRefreshLayout layout) throws Exception {
        // Reads the private listener field and calls it directly. This does not move the spinner,
        // and it fails if no listener is set.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}

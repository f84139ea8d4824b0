package kr.co.valreza.mship;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ContentServer;

/** What the tests share: the content stand-in server and waiting for the screens' own threads. */
final class Jobs {
    private Jobs() {
    }

    static void server() {
        try {
            ContentServer.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the job with the proxy pointed at a closed port, as if the content servers were down. */
    static void serverDown(Runnable job) {
        // Requires http.proxyPort to be set already. setProperty rejects null, so restoring an
        // unset property would throw in the finally block.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "9");
        try {
            job.run();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Runs the main looper until the condition holds (the screens load on plain threads). */
    static void until(BooleanSupplier done) {
        // Sleeps at least 1500 × 10 ms = 15 s before timing out. idle() runs first, so a condition
        // met by queued main-thread work returns without sleeping.
        for (int i = 0; i < 1500; i++) {
            idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /**
     * Holds the last adapter read from each list, so the next rows() waits for a replacement. Weak
     * keys let lists of finished screens be collected. Calling rows() when a click leaves the
     * adapter unchanged times out.
     */
    private static final Map<ListView, ListAdapter> seen = new WeakHashMap<>();

    /** Waits for the list to get a new adapter, then returns the text of view id in each row. */
    static String rows(ListView list, int id) {
        until(() -> list.getAdapter() != null && list.getAdapter() != seen.get(list));
        ListAdapter adapter = list.getAdapter();
        seen.put(list, adapter);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tv = adapter.getView(i, null, list).findViewById(id);
            sb.append(sb.length() == 0 ? "" : ",").append(tv.getText());
        }
        return sb.toString();
    }

    static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** An intent carrying the String[] extra "key", as the app's screens hand it on. */
    static Intent key(Class<?> to, String... key) {
        return new Intent(RuntimeEnvironment.getApplication(), to).putExtra("key", key);
    }

    static String[] key(Intent intent) {
        return intent.getStringArrayExtra("key");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity activity) {
        // Consumes the intent, so a second call does not see it again. Returns null when nothing
        // was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    static TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }
}

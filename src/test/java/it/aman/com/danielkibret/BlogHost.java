/*
 * Routes the app's network calls during tests. A URL stream handler set for the whole JVM sends
 * https requests for the blog host to a base address kept in the blog system property. finishTasks
 * drains the app's AsyncTasks and then lets the main looper run their results.
 */
package it.aman.com.danielkibret;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The host's part that Android would play: requests for https://www.blog.example/... go to the
 * address in the "blog" system property (the stand-in under stubs/, or a test's feed folder), and
 * the app's AsyncTasks are let finish.
 */
final class BlogHost {
    private static boolean routed;

    private BlogHost() {
    }

    /** Installs the routing once per JVM; later calls only change where it points. */
    static synchronized void route(String base) {
        // A null base keeps whatever the property already holds, for example a value given on the
        // command line.
        if (base != null) {
            System.setProperty("blog", base);
        }
        // URL.setURLStreamHandlerFactory may be called only once per JVM, and a second call throws
        // an Error.
        if (routed) {
            return;
        }
        // Returning null for other protocols leaves them to the JDK's own handlers. The property
        // is read again on every request, so a later call to route takes effect.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                if (!"www.blog.example".equals(u.getHost())) {
                    throw new UnknownHostException(u.getHost());
                }
                // The request's path is appended to the base; for example, a file: base plus
                // /feeds/posts/default.
                return new URL(System.getProperty("blog") + u.getFile()).openConnection();
            }
        });
        routed = true;
    }

    /** Waits for the AsyncTasks started so far, then runs what they posted to the main thread. */
    static void finishTasks() throws Exception {
        // The serial executor runs tasks in the order they were queued, so once this empty task
        // finishes, every task queued before it has finished too.
        FutureTask<Void> last = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(last);
        last.get(30, TimeUnit.SECONDS);
        // onPostExecute is posted to the main looper, and idle runs it here.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

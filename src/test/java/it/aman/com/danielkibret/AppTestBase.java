/*
 * Base class for the Robolectric tests. Before each test it clears the static post holders in
 * ResultIPC, drops the DbHandler singleton so the test opens its own database, and points the blog
 * host at a temporary folder made for that test. Tests then write an Atom feed into the folder
 * with feed or write, start MainActivity with launch, and read or drive the screen through titles,
 * choose and assertShares. Because launch waits for the app's background tasks, the list is
 * already filled when assertions run.
 */
package it.aman.com.danielkibret;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ActivityChooserView;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import it.aman.com.danielkibret.data.RssItem;
import it.aman.com.danielkibret.db.DbHandler;
import it.aman.com.danielkibret.util.ResultIPC;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Resets the app's static state and routes the blog to a feed file that each test writes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void resetApp() throws Exception {
        // Static fields survive from one test to the next in the same JVM; clearing them keeps one
        // test's post out of the next test.
        ResultIPC.setAllPosts(null);
        ResultIPC.setPost(null);
        // The singleton field is private, so reflection sets it to null; without this, getInstance
        // would return the helper built in an earlier test.
        Field db = DbHandler.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        // The base is a file: address, so a request for a path on the blog host reads the same
        // path under this folder.
        BlogHost.route("file:" + folder.getRoot());
    }

    /** Writes the blog's feed as it is served. */
    File write(String xml) throws Exception {
        // A request for feeds/posts/default on the blog host lands on this file once routing is in
        // place.
        File feed = new File(folder.getRoot(), "feeds/posts/default");
        // mkdirs is needed because the folder starts empty. Each later call overwrites the same
        // file, which is how a test changes the feed between launch and a refresh.
        feed.getParentFile().mkdirs();
        Files.write(feed.toPath(), xml.getBytes(UTF_8));
        return feed;
    }

    void feed(String... entries) throws Exception {
        // Wraps the given entries in an Atom feed element; with no entries the feed is empty.
        write("<feed xmlns='http://www.w3.org/2005/Atom'>" + String.join("", entries) + "</feed>");
    }

    /** An entry published on day n of December 2026; thumb null leaves out the thumbnail. */
    static String entry(int n, String title, String thumb) {
        // The day is written as 0 followed by n, so n must be from 1 to 9 for a well-formed date.
        // The post id ends in post-n, and the content is the title inside an HTML paragraph,
        // escaped.
        return "<entry><id>tag:blog.example,1999:blog-1.post-" + n + "</id>"
                + "<published>2026-12-0" + n + "T10:00:00.000+03:00</published><title>" + title + "</title>"
                + "<link rel='alternate' href='https://www.blog.example/" + n + ".html'/>"
                + "<content type='html'>&lt;p&gt;" + title + "&lt;/p&gt;</content>"
                + (thumb == null ? "" : "<media:thumbnail url='" + thumb + "'/>") + "</entry>";
    }

    static MainActivity launch() throws Exception {
        // setup runs create, start and resume, which starts the download; finishTasks then lets
        // that download complete.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BlogHost.finishTasks();
        return main;
    }

    static List<String> titles(Activity main) {
        ListView list = main.findViewById(R.id.listMainView);
        List<String> titles = new ArrayList<>();
        // Reads the items through the adapter instead of the row views, so no layouts are
        // inflated. It throws if no adapter has been set yet.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((RssItem) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /** Chooses a toolbar item as a tap on it does. */
    static void choose(Activity activity, int toolbar, int item) {
        ((Toolbar) activity.findViewById(toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    /** Checks the plain-text intent that a toolbar item's ShareActionProvider shares. */
    static void assertShares(Activity activity, int toolbar, int item, String subject, String text)
            throws Exception {
        // Looks up the provider on the menu item of the toolbar passed in.
        ShareActionProvider provider = (ShareActionProvider) MenuItemCompat.getActionProvider(
                ((Toolbar) activity.findViewById(toolbar)).getMenu().findItem(item));
        // The provider does not expose its share intent. The intent lives in the data model of the
        // chooser view, so it is read through that model's getIntent by reflection.
        Object model = ((ActivityChooserView) provider.onCreateActionView()).getDataModel();
        Method getIntent = model.getClass().getMethod("getIntent");
        getIntent.setAccessible(true);
        Intent share = (Intent) getIntent.invoke(model);
        // Joining action, type, subject and text into one string shows every mismatch in a single
        // failure.
        assertEquals(Intent.ACTION_SEND + " text/plain " + subject + " " + text, share.getAction() + " "
                + share.getType() + " " + share.getStringExtra(Intent.EXTRA_SUBJECT) + " "
                + share.getStringExtra(Intent.EXTRA_TEXT));
    }
}

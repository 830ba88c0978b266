/*
 * Tests MainActivity end to end against feeds written into the temporary folder. It covers listing
 * and row rendering, the no-network path, refresh, a feed that cannot be read, the favourites
 * view, the share, rate and about items, and what survives recreation. Each test starts through
 * AppTestBase.launch, so background downloads have finished before the list is read.
 */
package it.aman.com.danielkibret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import it.aman.com.danielkibret.db.Post;
import it.aman.com.danielkibret.db.PostDao;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    @Test
    public void launchListsTheFeedAndStoresTheFirstDate() throws Exception {
        // Entries are written newest first and the list keeps that order, so row 0 is the day-2
        // entry.
        feed(entry(2, "Second", "https://www.blog.example/2.png"), entry(1, "First", null));
        MainActivity main = launch();

        ListView list = main.findViewById(R.id.listMainView);
        assertEquals(2, list.getAdapter().getCount());
        // getView with no view to recycle inflates a fresh row for each position.
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Second", ((TextView) first.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("2026-12-01", ((TextView) second.findViewById(R.id.txt_date)).getText().toString());
        // a thumbnail URL goes to Picasso; none falls back to the bundled picture
        assertNull(((ImageView) first.findViewById(R.id.caption_pic)).getDrawable());
        // The row without a thumbnail shows the bundled ic drawable, while the row with a URL
        // still has no drawable when it is read.
        assertEquals(R.drawable.ic, shadowOf(((ImageView) second.findViewById(R.id.caption_pic)).getDrawable())
                .getCreatedFromResId());
        // The stored date is that of the first entry, day 2, the newest one; SharedPrefHandler
        // compares later dates against it.
        assertEquals("2026-12-02", main.getSharedPreferences("danielKibret", Context.MODE_PRIVATE)
                .getString("date", null));
    }

    @Test
    public void withoutNetworkNothingIsDownloaded() throws Exception {
        feed(entry(1, "First", null));
        // A null active network makes the app act as if it were offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        MainActivity main = launch();

        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
        // Without a download the adapter is never set, so getAdapter is checked directly, because
        // titles would throw here.
        assertNull(((ListView) main.findViewById(R.id.listMainView)).getAdapter());
    }

    @Test
    public void refreshShowsTheChangedFeed() throws Exception {
        feed(entry(1, "First", null));
        MainActivity main = launch();
        // The feed is overwritten after launch, so only a new download can show Second.
        feed(entry(2, "Second", null), entry(1, "First", null));

        choose(main, R.id.tb_main_activity, R.id.menu_item_refresh);
        // Refresh starts another task, which must be drained before the list is read.
        BlogHost.finishTasks();
        assertEquals(Arrays.asList("Second", "First"), titles(main));
    }

    @Test
    public void anUnreadableFeedLeavesTheShownList() throws Exception {
        feed(entry(1, "First", null));
        MainActivity main = launch();
        // The file is HTML with no entries; whatever the parse yields, the list must keep showing
        // First.
        write("<html>not a feed</html>");

        choose(main, R.id.tb_main_activity, R.id.menu_item_refresh);
        BlogHost.finishTasks();
        assertEquals(Collections.singletonList("First"), titles(main));
    }

    @Test
    public void favoritesListTheSavedPosts() throws Exception {
        feed(entry(1, "First", null));
        MainActivity main = launch();
        // The favourite is inserted directly into the database after launch, and the favourites
        // item reads it back.
        new PostDao(main).addPost(new Post(0, "post-9", "Saved", "<p>s</p>", "https://www.blog.example/9.html",
                "2026-11-09", ""));

        choose(main, R.id.tb_main_activity, R.id.menu_item_fav);
        assertEquals(Collections.singletonList("Saved"), titles(main));
        ((ListView) main.findViewById(R.id.listMainView)).performItemClick(null, 0, 0);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // A post opened from favourites shows the filled heart, because it is already in the
        // database.
        assertEquals(R.drawable.ic_favorite_black, DetailsActivityTest.heart(details));
    }

    @Test
    public void noFavoritesSaysSo() throws Exception {
        // No feed is written; the assertion depends only on the favourites table being empty.
        MainActivity main = launch();
        choose(main, R.id.tb_main_activity, R.id.menu_item_fav);
        assertEquals("No favorite posts found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAppSendsTheStoreLink() throws Exception {
        // The app's share item sends a fixed subject and a store link that do not depend on any
        // post.
        assertShares(launch(), R.id.tb_main_activity, R.id.menu_item_shareapp, "Sample Author views",
                "https://play.google.com/store/apps/details?id=com.example.blogreader");
    }

    @Test
    public void rateOpensTheMarket() throws Exception {
        MainActivity main = launch();
        choose(main, R.id.tb_main_activity, R.id.menu_item_rateapp);
        // While checkActivities is off, Robolectric records a started intent even when nothing can
        // handle it, so the market URI is the one that gets through.
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=it.aman.com.danielkibret"), rate.getData());
    }

    @Test
    public void rateFallsBackToTheStorePageWithoutAMarketApp() throws Exception {
        MainActivity main = launch();
        Intent page = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=it.aman.com.danielkibret"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web page has a handler. With checkActivities on, starting the market URI fails,
        // and the next started intent must be the store page.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(page, browser);
        shadowOf(main.getApplication()).checkActivities(true);

        choose(main, R.id.tb_main_activity, R.id.menu_item_rateapp);
        assertEquals(page.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void aboutOpensItsScreen() throws Exception {
        MainActivity main = launch();
        choose(main, R.id.tb_main_activity, R.id.menu_item_about);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The root of the about layout is the first child of the content frame, and it is expected
        // to be a TextView.
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.about_text), text.getText().toString());
    }

    @Test
    public void recreationKeepsTheListWithoutDownloading() throws Exception {
        feed(entry(1, "First", null));
        // The controller is kept so the same activity can be recreated, as on a rotation.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        BlogHost.finishTasks();
        // The feed changes after the first load; Second must not appear after recreation if no new
        // download happened.
        feed(entry(2, "Second", null));

        controller.recreate();
        // Runs any task that recreation might have started, so a new download would show up in the
        // list.
        BlogHost.finishTasks();
        assertEquals(Collections.singletonList("First"), titles(controller.get()));

        // favorites stay favorites, and their dates are not taken for the feed's
        new PostDao(controller.get()).addPost(new Post(0, "post-9", "Saved", "<p>s</p>",
                "https://www.blog.example/9.html", "2026-11-09", ""));
        // Recreating while favourites are shown must keep the favourites view and its rows.
        choose(controller.get(), R.id.tb_main_activity, R.id.menu_item_fav);
        controller.recreate();
        assertEquals(Collections.singletonList("Saved"), titles(controller.get()));
        // The stored date is still the feed's day 1; the favourite's earlier date was not written
        // over it.
        assertEquals("2026-12-01", controller.get().getSharedPreferences("danielKibret", Context.MODE_PRIVATE)
                .getString("date", null));

        // a fresh start downloads again, whatever an earlier screen left
        controller.pause().stop().destroy();
        // A new activity after a full destroy downloads again and shows only Second, the current
        // feed.
        assertEquals(Collections.singletonList("Second"), titles(launch()));
    }
}

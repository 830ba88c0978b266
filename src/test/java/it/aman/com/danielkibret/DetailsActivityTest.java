/*
 * Tests the details screen: opening a post from the list, the heart item that adds or removes a
 * favourite in the database, refusing a second save of the same post, and the share item. The
 * screen takes its post from ResultIPC, so open sets the post there before building the activity
 * without any intent.
 */
package it.aman.com.danielkibret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import it.aman.com.danielkibret.data.RssItem;
import it.aman.com.danielkibret.db.Post;
import it.aman.com.danielkibret.db.PostDao;
import it.aman.com.danielkibret.util.ResultIPC;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class DetailsActivityTest extends AppTestBase {

    /**
     * Returns the resource id the heart icon was created from, which tells the filled icon apart
     * from the outline one.
     */
    static int heart(DetailsActivity details) {
        return shadowOf(((Toolbar) details.findViewById(R.id.tb_detail_activity)).getMenu()
                .findItem(R.id.menu_item_savepost).getIcon()).getCreatedFromResId();
    }

    private static DetailsActivity open() {
        // The last argument is an empty thumbnail address, and the post id is the one the tests
        // look up in the database.
        ResultIPC.setPost(new RssItem("post-1", "2026-12-01", "https://www.blog.example/1.html", "First",
                "<p>First</p>", ""));
        return Robolectric.buildActivity(DetailsActivity.class).setup().get();
    }

    @Test
    public void tappingARowShowsThePost() throws Exception {
        feed(entry(1, "First", null));
        MainActivity main = launch();
        ((ListView) main.findViewById(R.id.listMainView)).performItemClick(null, 0, 0);
        // Clicking row 0 starts DetailsActivity; replaying the intent that was started builds the
        // activity the way the system would.
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals("First", ((TextView) details.findViewById(R.id.detailsTextView)).getText().toString());
        ShadowWebView.LoadDataWithBaseURL page =
                shadowOf((WebView) details.findViewById(R.id.detailsWebView)).getLastLoadDataWithBaseURL();
        // The HTML is loaded with the post's link as base URL, so relative links in the content
        // resolve against the post.
        assertEquals("https://www.blog.example/1.html", page.baseUrl);
        assertEquals("<p>First</p>", page.data);
    }

    @Test
    public void theHeartSavesAndRemovesThePost() throws Exception {
        DetailsActivity details = open();
        // A separate PostDao reads the same database, because DbHandler is a single instance for
        // the process.
        PostDao dao = new PostDao(details);
        assertEquals(R.drawable.ic_favorite_white, heart(details));

        // The first choice saves the post: the row appears, a toast confirms, and the icon turns
        // filled. The second choice deletes the row and brings back the outline icon.
        choose(details, R.id.tb_detail_activity, R.id.menu_item_savepost);
        assertNotNull(dao.getPostById("post-1"));
        assertEquals("Post added to favorites.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_black, heart(details));

        choose(details, R.id.tb_detail_activity, R.id.menu_item_savepost);
        assertNull(dao.getPostById("post-1"));
        assertEquals("Post removed from favorites!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_white, heart(details));
    }

    @Test
    public void aPostSavedMeanwhileIsNotSavedTwice() throws Exception {
        DetailsActivity details = open();
        PostDao dao = new PostDao(details);
        // Saves the row directly, without the screen knowing. The screen still shows the outline
        // heart, so its next tap tries to insert the post again.
        dao.addPost(new Post(0, "post-1", "First", "<p>First</p>", "https://www.blog.example/1.html", "2026-12-01", ""));

        choose(details, R.id.tb_detail_activity, R.id.menu_item_savepost);
        // The failed insert leaves the icon unchanged and the count at one, so the duplicate
        // postId did not add a second row.
        assertEquals("Unable to save post or post already saved!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_white, heart(details));
        assertEquals(1, dao.getPostsCount());
    }

    @Test
    public void sharePostSendsTitleAndLink() throws Exception {
        DetailsActivity details = open();
        // The shared intent carries the title as subject and the post link as text.
        assertShares(details, R.id.tb_detail_activity, R.id.menu_item_sharepost, "First",
                "https://www.blog.example/1.html");
        // choosing share leaves the favorites alone
        choose(details, R.id.tb_detail_activity, R.id.menu_item_sharepost);
        // Zero rows shows that choosing share did not also trigger the save action.
        assertEquals(0, new PostDao(details).getPostsCount());
    }
}

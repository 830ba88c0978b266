/*
 * Lists blog posts either from an RSS feed or from favorites stored through PostDao. downloadPosts
 * checks connectivity and starts GetRSSDataTask, which parses the feed off the main thread and
 * hands the list to populateNonFavoriteItems; the favorites menu item converts each stored Post
 * into an RssItem and calls populateFavoriteItems. Both routes end in populateListView, which
 * binds a CustomAdapter and a ListListener and records itemsList and showingFavorites. On
 * recreation, onSaveInstanceState parks itemsList in ResultIPC and the mode flag in the Bundle,
 * onCreate skips downloading while ResultIPC still holds posts, and onRestoreInstanceState redraws
 * them in the saved mode.
 */
package it.aman.com.danielkibret;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import it.aman.com.danielkibret.data.RssItem;
import it.aman.com.danielkibret.db.Post;
import it.aman.com.danielkibret.db.PostDao;
import it.aman.com.danielkibret.listeners.ListListener;
import it.aman.com.danielkibret.util.CustomAdapter;
import it.aman.com.danielkibret.util.ResultIPC;
import it.aman.com.danielkibret.util.RssFeedProvider;
import it.aman.com.danielkibret.util.SharedPrefHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class MainActivity extends AppCompatActivity {

    private ShareActionProvider mMShareActionProvider;
    private Menu mainMenu;
    private String TAG = "MainActivity";
    /**
     * Copy of the list currently shown; stays null until the first successful populateListView.
     */
    private ArrayList<RssItem> itemsList = null;
    private MainActivity local;
    /**
     * Whether the list on screen came from stored favorites, saved across recreation.
     */
    private boolean showingFavorites = false;

    ListView mylistview;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar tb = (Toolbar) findViewById(R.id.tb_main_activity);
        setSupportActionBar(tb);

        local = this;

        //download unless recreated while previously loaded posts are held; onRestoreInstanceState
        //shows those
        if (savedInstanceState == null || ResultIPC.getAllPosts() == null || ResultIPC.getAllPosts().isEmpty()) {
            downloadPosts();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // If nothing was ever loaded this stores null, and the next onCreate downloads again.
        ResultIPC.setAllPosts(this.itemsList);
        outState.putBoolean("showingFavorites", showingFavorites);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // With no held posts, nothing is redrawn here; onCreate has already started a download in
        // that case.
        if (ResultIPC.getAllPosts() != null && !ResultIPC.getAllPosts().isEmpty()) {
            // Favorites come back as favorites. Repopulating feed items also re-registers the
            // first item's date as the last post date.
            if (savedInstanceState.getBoolean("showingFavorites")) {
                populateFavoriteItems(ResultIPC.getAllPosts());
            } else {
                populateNonFavoriteItems(ResultIPC.getAllPosts());
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        if (mainMenu != null)
            createShareMain();

        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menuMain) {
        mainMenu = menuMain;
        getMenuInflater().inflate(R.menu.menu_main, menuMain);

        // set up share action
        MenuItem mShareItem = menuMain.findItem(R.id.menu_item_shareapp);

        mMShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(mShareItem);

        createShareMain();


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every case below counts as handled except the default, which defers to the superclass.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_item_refresh:
                downloadPosts();
                break;
            case R.id.menu_item_rateapp:

                // Opens the store app for this package; if no app handles the market scheme, the
                // catch falls back to the store's web page.
                Uri uri = Uri.parse("market://details?id=" + local.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen off the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it as its own task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + local.getPackageName())));
                }
                break;
            case R.id.menu_item_fav:

                PostDao db = new PostDao(this);
                List<Post> posts = db.getAllPosts();
                List<RssItem> items = new ArrayList<>();

                // Maps each Post field into the RssItem constructor in its order: _id, postId,
                // pubDate, link, title, content, thumbnail URL. With nothing stored, the empty
                // list yields the no-favorites toast and the current list stays.
                for (Post p : posts) {
                    RssItem rssItem = new RssItem(
                            p.get_id(), p.getPostId(), p.getPubDate(), p.getLink(), p.getTitle(), p.getContent(), p.getThumbImgURL());
                    items.add(rssItem);
                }

                populateFavoriteItems(items);
                break;

            case R.id.menu_item_about:
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    // checks whether the device is connected to a network
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, which counts as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void createShareMain() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The shared link is fixed and does not use this app's package name, unlike the rate-app
        // link.
        String shareBody = "https://play.google.com/store/apps/details?id=com.example.blogreader";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sample Author views");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

        mMShareActionProvider.setShareIntent(sharingIntent);
    }

    private void downloadPosts() {
        // A new task per call, since an AsyncTask instance can be executed only once.
        GetRSSDataTask task = new GetRSSDataTask();

        //check for internet connection first and then get RSS data
        if (isNetworkAvailable()) {
            // Only the first URL is used by doInBackground; the parsed list returns on the UI
            // thread in onPostExecute.
            task.execute("https://www.blog.example/feeds/posts/default");
        } else {
            // Without a network the list on screen is left as it is.
            Toast.makeText(this, "No internet connection!", Toast.LENGTH_LONG).show();
        }
    }

    private void registerLastPostDate(Context ctx, String dt) {
        SharedPrefHandler pf = new SharedPrefHandler(ctx);
        pf.addDateToPreference(dt);
    }

    public void populateNonFavoriteItems(List<RssItem> result) {
        try {

            // An empty feed result keeps whatever list is already shown.
            if (result.size() < 1) {
                Toast.makeText(getApplicationContext(), "Please make sure your internet is working!", Toast.LENGTH_LONG).show();
            } else {
                populateListView(result, false);
                // Records the first item's date; for a three-item list it stores
                // result.get(0).getPubDate() and ignores the other two.
                registerLastPostDate(local, result.get(0).getPubDate());
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            Toast.makeText(getApplicationContext(), "Something went wrong, please try again!", Toast.LENGTH_LONG).show();
        }
    }

    private void populateFavoriteItems(List<RssItem> items) {
        try {
            if (items.size() < 1) {
                Toast.makeText(getApplicationContext(), "No favorite posts found!", Toast.LENGTH_LONG).show();
            } else {
                populateListView(items, true);
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            Toast.makeText(getApplicationContext(), "Something went wrong, please try again!", Toast.LENGTH_LONG).show();
        }
    }

    private void populateListView(List<RssItem> items, boolean favorite) {
        try {
            CustomAdapter adapter = new CustomAdapter(local, items);
            // Copies the list so itemsList, later parked in ResultIPC, is separate from the list
            // object the adapter and listener keep.
            this.itemsList = new ArrayList<>(items);
            showingFavorites = favorite;
            //list view and its item click listener
            mylistview = (ListView) findViewById(R.id.listMainView);
            mylistview.setAdapter(adapter);

            // The listener is told whether these are favorites, matching the mode recorded above.
            mylistview.setOnItemClickListener(new ListListener(items, local, favorite));

        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            Toast.makeText(getApplicationContext(), "Something went wrong, please try again!", Toast.LENGTH_LONG).show();
        }
    }

    //This inner class downloads and parses RSS data
    private class GetRSSDataTask extends AsyncTask<String, Void, List<RssItem>> {

        @Override
        protected List<RssItem> doInBackground(String... urls) {
            // parse gives an empty list if parsing or the connection fails, and this stays null if
            // closing the connection fails. An empty list keeps the current one and shows a message.
            List<RssItem> items = null;
            try {
                // parse runs here on the background thread, keeping network and parsing work off
                // the UI thread.
                items = RssFeedProvider.parse(urls[0]);
            } catch (XmlPullParserException e) {
                Log.w(TAG, e.getMessage());
            } catch (IOException e) {
                Log.w(TAG, e.getMessage());
            }

            return items;
        }

        @Override
        protected void onPostExecute(List<RssItem> result) {
            if (result != null) {

                populateNonFavoriteItems(result);

            }

        }

    }

}

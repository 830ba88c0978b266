/*
 * Displays one post handed over through ResultIPC and lets the user share it or toggle it as a
 * favorite. onCreate copies the post into a local Post, shows its title and renders its HTML
 * content in a WebView. Favorite state lives in mFavPressed: onResume sets it from a PostDao
 * lookup, onCreateOptionsMenu paints the heart icon from the same lookup, and the toolbar listener
 * saves or deletes through PostDao and flips the flag. The share intent needs the
 * ShareActionProvider found in onCreateOptionsMenu, so onResume rebuilds it only once mMenu
 * exists.
 */
package it.aman.com.danielkibret;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import it.aman.com.danielkibret.db.Post;
import it.aman.com.danielkibret.db.PostDao;
import it.aman.com.danielkibret.util.ResultIPC;

public class DetailsActivity extends AppCompatActivity {

    private String TAG = "DetailsActivity";
    private PostDao pdao;
    /**
     * True while the post is believed stored as a favorite; the heart click deletes when true and
     * saves when false.
     */
    private boolean mFavPressed = false;
    private Menu mMenu;
    private Context local;
    private Post post;
    private ShareActionProvider mDShareActionProvider;
    /**
     * Result of the stored-post lookup in onResume, used only to choose the heart icon when the
     * menu is built.
     */
    private boolean mFromFav = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        Toolbar tb = (Toolbar) findViewById(R.id.tb_detail_activity);
        setSupportActionBar(tb);

        local = this;
        pdao = new PostDao(local);
        post = new Post();


        // Builds a separate Post field by field from the one ResultIPC holds; ResultIPC.getPost()
        // must be non-null when this screen opens.
        post.set_id(ResultIPC.getPost().get_id());
        post.setPostId(ResultIPC.getPost().getPostId());
        post.setTitle(ResultIPC.getPost().getTitle());
        post.setContent(ResultIPC.getPost().getContent());
        post.setLink(ResultIPC.getPost().getLink());
        post.setPubDate(ResultIPC.getPost().getPubDate());
        post.setThumbImgURL(ResultIPC.getPost().getThumbImgUrl());

        // The listener reads mFavPressed at click time, so later changes made in onResume take
        // effect.
        favBtnClickHandler(mFavPressed, tb);

        TextView titleTV = (TextView) findViewById(R.id.detailsTextView);

        WebView webView = (WebView) findViewById(R.id.detailsWebView);

        titleTV.setText(post.getTitle());

        // The post link is the base URL, so relative links and images in the content resolve
        // against the post's page.
        webView.loadDataWithBaseURL(post.getLink(), post.getContent(), "text/html; charset=utf-8", "UTF-8", null);

    }

    @Override
    protected void onResume() {
        if (mMenu != null)
            createShareDetail();

        pdao = new PostDao(local);
        // Looks the post up by postId, not _id; a non-null result means it is already stored.
        mFromFav = (pdao.getPostById(post.getPostId()) != null);

        // Syncing the click flag with storage makes the first heart click delete an already stored
        // post instead of saving it again.
        mFavPressed = mFromFav;
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menuDt) {
        mMenu = menuDt;
        getMenuInflater().inflate(R.menu.menu_details, menuDt);

        MenuItem mDetailShare = menuDt.findItem(R.id.menu_item_sharepost);

        // Must be set before createShareDetail runs, since that method calls setShareIntent on
        // this field.
        mDShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(mDetailShare);

        createShareDetail();

        // Black heart for a stored post, white otherwise.
        if (mFromFav) {
            favBtnState(R.id.menu_item_savepost, true);
        } else {
            favBtnState(R.id.menu_item_savepost, false);
        }

        return true;
    }

    //creates intent for sharing post out of the app
    private void createShareDetail() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, post.getTitle());
        sharingIntent.putExtra(Intent.EXTRA_TEXT, post.getLink());

        mDShareActionProvider.setShareIntent(sharingIntent);

    }

    public boolean saveFavoritePost(){
        return pdao.addPost(post);
    }

    /**
     * Takes the post explicitly; the click listener passes the field.
     */
    public boolean deleteFavoritePost(Post post) {
       return pdao.deletePost(post);
    }

    /**
     * Every toolbar item click runs this listener. Only the heart is handled here, and mFavPressed
     * decides whether to save or remove.
     */
    private void favBtnClickHandler(boolean status, Toolbar tb) {

        tb.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            // Both icons are loaded once, when the listener is created, and reused on every click.
            Drawable blackIcon   = getResources().getDrawable(R.drawable.ic_favorite_black);
            Drawable whiteIcon = getResources().getDrawable(R.drawable.ic_favorite_white);

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning false for other items leaves them to the default menu handling.
                if (item.getItemId() != R.id.menu_item_savepost) {
                    return false;
                }

                if (!mFavPressed) {
                    if (saveFavoritePost()) {
                        item.setIcon(blackIcon);
                        Toast.makeText(local, "Post added to favorites.", Toast.LENGTH_LONG).show();
                        mFavPressed = true;
                    } else {
                        // A failed save leaves the heart white and the flag false, so the next
                        // click tries to save again.
                        item.setIcon(whiteIcon);
                        Toast.makeText(local, "Unable to save post or post already saved!", Toast.LENGTH_LONG).show();
                        mFavPressed = false;
                    }


                } else {
                    // If deletion fails, the icon, flag and toast are all left unchanged.
                    if (deleteFavoritePost(post)) {
                        Toast.makeText(local, "Post removed from favorites!", Toast.LENGTH_LONG).show();
                        item.setIcon(whiteIcon);
                        mFavPressed= false;
                    }
                }

                return true;
            }
        });

    }

    private void favBtnState(int id, boolean state) {

        Drawable blackIcon   = getResources().getDrawable(R.drawable.ic_favorite_black);
        Drawable whiteIcon = getResources().getDrawable(R.drawable.ic_favorite_white);
        // Needs mMenu already assigned, as onCreateOptionsMenu does before calling here.
        MenuItem item = mMenu.findItem(id);

        if (state)
            item.setIcon(blackIcon);
        else
            item.setIcon(whiteIcon);


    }

}

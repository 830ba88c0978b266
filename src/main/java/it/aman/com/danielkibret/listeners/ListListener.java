/*
 * Opens DetailsActivity for a tapped row. The item is looked up by position in the list given to
 * the constructor, so that list must hold the same rows in the same order as the adapter. The item
 * is passed through the static ResultIPC slot before the activity starts, not through the Intent.
 */
package it.aman.com.danielkibret.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import it.aman.com.danielkibret.DetailsActivity;
import it.aman.com.danielkibret.data.RssItem;
import it.aman.com.danielkibret.util.ResultIPC;

import java.util.List;

public class ListListener implements AdapterView.OnItemClickListener {
    private static final String TAG = "ListListener()";
    List<RssItem> listItems;
    Activity activity;
    boolean mfavorite = false;

    public ListListener (List<RssItem> aListItems, Activity anActivity,boolean favorite){
        listItems = aListItems;
        activity = anActivity;
        mfavorite = favorite;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        Intent intent = new Intent(activity, DetailsActivity.class);
        ResultIPC.setPost(listItems.get(pos));
        activity.startActivity(intent);

    }
}

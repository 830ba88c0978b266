/*
 * Builds list rows for a list of RssItem, each showing a title, a publication date and an image.
 * getView inflates single_row_view only when no recycled view is given and keeps its child views
 * in a ViewHolder stored as the view's tag, so reused rows skip findViewById. The image is loaded
 * from the item's thumbnail URL with Picasso, or is replaced by a bundled drawable.
 */
package it.aman.com.danielkibret.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import it.aman.com.danielkibret.R;
import it.aman.com.danielkibret.data.RssItem;

import java.util.List;

public class CustomAdapter extends BaseAdapter {
    Context context;
    List<RssItem> rowItems;

    public CustomAdapter(Context c, List<RssItem> r) {
        context = c;
        rowItems = r;
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the position of the first equal item, so the id equals position unless
        // an earlier item in the list is equal to this one.
        return rowItems.indexOf(getItem(position));
    }

    /* private view holder class */
    private class ViewHolder {
        ImageView captionImg;
        TextView title;
        TextView pubDate;
        Integer[] imageId = {
                R.drawable.ic,
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder;
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.single_row_view, null);
            vHolder = new ViewHolder();
            vHolder.title = (TextView) convertView
                    .findViewById(R.id.txt_title);
            vHolder.captionImg = (ImageView) convertView.findViewById(R.id.caption_pic);
            vHolder.pubDate = (TextView) convertView.findViewById(R.id.txt_date);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();

        }
        RssItem item = rowItems.get(position);
        vHolder.title.setText(item.getTitle());
        vHolder.pubDate.setText(item.getPubDate());
        // A thumbnail URL of five characters or fewer counts as missing and the bundled drawable
        // is shown; this branch also replaces any image left in a recycled row.
        if (item.getThumbImgUrl().length() > 5) {
            Picasso.with(context).load(item.getThumbImgUrl()).into(vHolder.captionImg);
        } else {
            vHolder.captionImg.setImageResource(vHolder.imageId[0]);
        }
        return convertView;
    }
}

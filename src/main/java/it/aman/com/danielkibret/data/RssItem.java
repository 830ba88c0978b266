/*
 * Holds the values of one list row, filled either from the parsed feed or from a stored favourite.
 * The list adapter and the details screen read it through getters only, since nothing can change
 * its fields after construction.
 */
package it.aman.com.danielkibret.data;

/**
 * One post of the feed, or a saved favourite shown in the same list.
 */
public class RssItem {
    /**
     * Row key of a stored favourite; it stays 0 when the item is built from the feed through the
     * six-argument constructor.
     */
    private int _id;
    private String postId;
    private String pubDate;
    private String link;
    private String title;
    private String content;
    private String thumbImgUrl;

    public RssItem(String postId, String pubDate, String link, String title, String content, String thumbImgUrl) {
        this.postId = postId;
        this.pubDate = pubDate;
        this.link = link;
        this.title = title;
        this.content = content;
        this.thumbImgUrl = thumbImgUrl;
    }

    /**
     * Passes the shared fields to the six-argument constructor, then adds the database row key, so
     * a favourite carries both its post id and its key.
     */
    public RssItem(int _id, String postId, String pubDate, String link, String title, String content, String thumbImgUrl) {
        this(postId, pubDate, link, title, content, thumbImgUrl);
        this._id = _id;
    }

    public int get_id() {
        return _id;
    }

    public String getPostId() {
        return postId;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getThumbImgUrl() {
        return thumbImgUrl;
    }
}

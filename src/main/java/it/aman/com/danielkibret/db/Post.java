/*
 * Mutable bean that mirrors one row of the posts table. A reader can fill it field by field
 * through the no-argument constructor and the setters, or build a complete one to insert through
 * the full constructor. Lookups such as getPostById go by postId, not by _id.
 */
package it.aman.com.danielkibret.db;

/**
 * A favourite post as stored in the posts table.
 */
public class Post {
    /**
     * Database row key, separate from postId, which identifies the blog post itself.
     */
    private int _id;
    private String postId;
    private String title;
    private String content;
    private String link;
    private String pubDate;
    /**
     * Thumbnail address; the tests store an empty string here when a post has none.
     */
    private String thumbImgURL;

    public Post() {
    }

    /**
     * The argument order is title, content, link, pubDate, but RssItem takes pubDate, link, title,
     * content. Because every one of these is a String, mixing up the two orders compiles and
     * silently swaps the fields.
     */
    public Post(int _id, String postId, String title, String content, String link, String pubDate, String thumbImgURL) {
        this._id = _id;
        this.postId = postId;
        this.title = title;
        this.content = content;
        this.link = link;
        this.pubDate = pubDate;
        this.thumbImgURL = thumbImgURL;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getThumbImgURL() {
        return thumbImgURL;
    }

    public void setThumbImgURL(String thumbImgURL) {
        this.thumbImgURL = thumbImgURL;
    }
}

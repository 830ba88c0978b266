/*
 * Holds the selected post and a list of all posts in static fields, so one screen can set them and
 * another read them without putting them in an Intent. Both start as null and keep their values
 * until overwritten.
 */
package it.aman.com.danielkibret.util;

import it.aman.com.danielkibret.data.RssItem;

import java.util.List;

public class ResultIPC {

    public static final ResultIPC ourInstance = new ResultIPC();
    public static RssItem post = null;
    public static List<RssItem> allPosts = null;
    static ResultIPC getInstance() {
        return ourInstance;
    }

    private ResultIPC() {
    }

    public static void setPost(RssItem aPost){
        post = aPost;
    }
    public static RssItem getPost() {
        return post;
    }
    public static List<RssItem> getAllPosts() {
        return allPosts;
    }

    public static void setAllPosts(List<RssItem> allPosts) {
        ResultIPC.allPosts = allPosts;
    }
}

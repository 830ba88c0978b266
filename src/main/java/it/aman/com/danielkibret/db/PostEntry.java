/*
 * Names the posts table and its columns and builds the SQL that creates it: an autoincrement _ID
 * key from BaseColumns, a required unique postId text column, and text columns for title, content,
 * link, publication date and thumbnail URL.
 */
package it.aman.com.danielkibret.db;

import android.provider.BaseColumns;

public class PostEntry implements BaseColumns {
    public static final String TABLE_NAME = "posts";
    public static final String COL_POST_ID = "postId";
    public static final String COL_TITLE= "title";
    public static final String COL_CONTENT = "content";
    public static final String COL_LINK = "link";
    public static final String COL_PUBDATE = "pudDate";
    public static final String COL_ThumbImgURL = "thumbImgURL";


    public static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
            +_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COL_POST_ID+" TEXT NOT NULL UNIQUE,"
            + COL_TITLE+" TEXT, "
            + COL_CONTENT+" TEXT,"
            + COL_LINK+" TEXT,"
            + COL_PUBDATE+" TEXT,"
            + COL_ThumbImgURL+" TEXT )";
}

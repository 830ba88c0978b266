/*
 * Stores Post records in the SQLite posts table described by PostEntry, using database handles
 * from DbHandler.getInstance. The constructor opens a readable and a writable handle and keeps
 * them in static fields, so all PostDao instances share the pair and each new instance replaces
 * it. Inserts and deletes use the writable handle and reads use the readable one. Rows come back
 * from SELECT * and are mapped to Post by column position, so the mapping depends on the column
 * order in PostEntry.CREATE_TABLE.
 */
package it.aman.com.danielkibret.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PostDao implements IPostDao {
    private DbHandler dbHandler;
    private static String TAG = PostDao.class.getName();
    private static SQLiteDatabase readableDb;
    private static SQLiteDatabase writableDb;

    public PostDao(Context c) {
        dbHandler = DbHandler.getInstance(c);
        readableDb = dbHandler.getReadableDatabase();
        writableDb = dbHandler.getWritableDatabase();
    }

    @Override
    public boolean addPost(Post post) {
        ContentValues cv = new ContentValues();
        cv.put(PostEntry.COL_POST_ID, post.getPostId());
        cv.put(PostEntry.COL_TITLE, post.getTitle());
        cv.put(PostEntry.COL_CONTENT, post.getContent());
        cv.put(PostEntry.COL_LINK, post.getLink());
        cv.put(PostEntry.COL_PUBDATE, post.getPubDate());
        cv.put(PostEntry.COL_ThumbImgURL, post.getThumbImgURL());
        try {
            // insert returns the new row id, or -1 when the insert fails; because postId is
            // UNIQUE, adding a post whose id is already stored fails here and the method returns
            // false.
            if (writableDb.insert(PostEntry.TABLE_NAME, null, cv)> -1) {
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return false;
    }

    @Override
    public Post getPostById(String postId) {
        Post favPost = null;
        Cursor cursor = null;
        String[] projection = {PostEntry._ID,
                PostEntry.COL_POST_ID,
                PostEntry.COL_TITLE,
                PostEntry.COL_CONTENT,
                PostEntry.COL_LINK,
                PostEntry.COL_PUBDATE,
                PostEntry.COL_ThumbImgURL};
        String[] whereArg = {String.valueOf(postId)};
        String query = "SELECT * FROM posts WHERE postId=?";
        try {
            // Indexes 0 to 6 below follow the table's column order: _ID, postId, title, content,
            // link, publication date, thumbnail URL.
            cursor = readableDb.rawQuery(query, new String[] {postId});
            // No matching row leaves the result null; since postId is UNIQUE, at most one row can
            // match.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                favPost = new Post(
                        Integer.parseInt (cursor.getString(0)),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6)
                        );
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            cursor.close();
        }
        return favPost;
    }
    @Override
    public List<Post> getAllPosts() {
        String selectQuery = "SELECT * FROM " + PostEntry.TABLE_NAME;
        List<Post> postList = new ArrayList<Post>();
        // Rows are read from the first until the cursor passes the last, so an empty table gives
        // an empty list, never null; _ID is read as text and parsed back to an int.
        Cursor cursor = readableDb.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                Post p = new Post();
                p.set_id(Integer.parseInt(cursor.getString(0)));
                p.setPostId(cursor.getString(1));
                p.setTitle(cursor.getString(2));
                p.setContent(cursor.getString(3));
                p.setLink(cursor.getString(4));
                p.setPubDate(cursor.getString(5));
                p.setThumbImgURL(cursor.getString(6));
                postList.add(p);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return postList;
    }

    @Override
    public int getPostsCount() {

        int rowCount = 0;
        try {
            String query = "select * from posts";
            Cursor mCursor = readableDb.rawQuery(query, null);
            // The count is the number of rows fetched; on an exception it stays 0, so callers
            // cannot tell an error from an empty table.
            rowCount = mCursor.getCount();
            mCursor.close();
        } catch (Exception e) {
            Log.d(TAG, "getPostsCount()");
            Log.d(TAG, e.getMessage());
        }
        return rowCount;
    }

    @Override
    public boolean deletePost(Post post) {
        String dlQuery = PostEntry.COL_POST_ID + " = ?";
        String[] dlQueryArgs = {String.valueOf(post.getPostId())};
        // Only postId selects the row and the other fields of post are ignored; the result is true
        // when at least one row was removed and false when the id was not stored.
        return (writableDb.delete(PostEntry.TABLE_NAME,dlQuery, dlQueryArgs) != 0);
    }
}

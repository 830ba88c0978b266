/*
 * Creates one SQLiteOpenHelper for the whole process on first request, and every caller after that
 * shares it. The posts table is created the first time the database is opened.
 */
package it.aman.com.danielkibret.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the favourites database; one instance is shared by every PostDao.
 */
public class DbHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "danielKibret.db";
    private static final int DATABASE_VERSION = 1;
    private static DbHandler instance;

    public static synchronized DbHandler getInstance(Context c) {
        if (instance == null) {
            // The application context outlives any activity that passes itself in, so the
            // singleton never holds on to a finished screen.
            instance = new DbHandler(c.getApplicationContext());
        }
        return instance;
    }

    private DbHandler(Context c) {
        super(c, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(PostEntry.CREATE_TABLE);
    }

    /**
     * Runs only when DATABASE_VERSION rises above the stored version; since it does nothing,
     * raising the version would leave the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is only the first version of the schema so far.
    }
}

package it.aman.com.danielkibret.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Wraps two preference files: one holds the last feed date, the other a single favourite post.
 */
public class SharedPrefHandler {

    protected Context context;
    private String TAG = "SharedPrefHandler";
    private String mSharedPref = "danielKibret";
    private String mFavSharedPref = "danielKibretFav";

    private SharedPreferences sharedPreferences ;

    /**
     * Leaves context null, so the preference methods need the Context constructor.
     */
    public SharedPrefHandler (){
    }
    public SharedPrefHandler (Context c){
        // The application context is kept so the handler does not hold an Activity.
        context  = c.getApplicationContext();
    }
    public void addDateToPreference(String date) {
        // We need an Editor object to make preference changes.
        SharedPreferences settings = context.getSharedPreferences(mSharedPref,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("date", date);
        // Commit the edits!
        editor.apply();
    }

    private String readPrefFile() {
        SharedPreferences settings;

        settings = context.getSharedPreferences(mSharedPref,Context.MODE_PRIVATE);
        // null when no date has been saved yet.
        return settings.getString("date", null);
    }
    public String getSavedDate(){
        return readPrefFile();
    }
    public boolean checkIfUpdated(String newDate){
        boolean isUpdated = false;
        String savedDate = getSavedDate();
        // Before any date is saved there is nothing to compare with, so it is no update.
        if (savedDate == null) {
            return isUpdated;
        }
        SimpleDateFormat simpleDate =  new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date newDay =simpleDate.parse(newDate);
            Date savedDay = simpleDate.parse(savedDate);
            // Dates carry no time, so a later day gives at least 1440 minutes and returns true.
            // The same day gives 0, an earlier day goes negative, and both return false.
            long hours = (newDay.getTime() - savedDay.getTime())/3600/1000;
            long minutes = hours * 60;
            if (minutes >= 10) {
                isUpdated = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isUpdated;
    }

    public boolean saveFavorite(String title, String content, String link) {
        // get the shared preference and save all relevant detail about the favorite post
        boolean isSuccessfulSave = false;

        try {
            SharedPreferences settings = context.getSharedPreferences(mFavSharedPref,Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("title", title);
            editor.putString("content", content);
            editor.putString("link", link);
            // apply writes asynchronously, so true only means the edit was queued. Each save
            // replaces the previous favourite.
            editor.apply();
            isSuccessfulSave = true;
        }
        catch (Exception e){

        }

        return (isSuccessfulSave);

    }

}

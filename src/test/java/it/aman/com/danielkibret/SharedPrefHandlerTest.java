/*
 * Checks SharedPrefHandler's two stores: the last feed date, which decides whether a newer post
 * has arrived, and a single favourite kept in its own preferences file.
 */
package it.aman.com.danielkibret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import it.aman.com.danielkibret.util.SharedPrefHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SharedPrefHandlerTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void keepsTheDateAndTheFavorite() {
        SharedPrefHandler prefs = new SharedPrefHandler(app);
        prefs.addDateToPreference("2026-12-05");
        assertEquals("2026-12-05", prefs.getSavedDate());
        // A day later than the saved one counts as an update.
        assertTrue(prefs.checkIfUpdated("2026-12-06"));

        assertTrue(prefs.saveFavorite("First", "<p>First</p>", "https://www.blog.example/1.html"));
        // The favourite is stored in a separate file from the date, under the keys title, content
        // and link.
        SharedPreferences favorite = app.getSharedPreferences("danielKibretFav", Context.MODE_PRIVATE);
        assertEquals("First|<p>First</p>|https://www.blog.example/1.html", String.join("|",
                favorite.getString("title", null), favorite.getString("content", null),
                favorite.getString("link", null)));
    }

    @Test
    public void noSavedDayOrTheSameOrAnEarlierDayIsNoUpdate() {
        SharedPrefHandler prefs = new SharedPrefHandler(app);
        // With no date saved yet nothing counts as updated, so a first launch reports no update.
        assertFalse(prefs.checkIfUpdated("2026-12-05"));
        prefs.addDateToPreference("2026-12-05");
        assertFalse(prefs.checkIfUpdated("2026-12-05"));
        // An equal day and an earlier day both give false; only a strictly later day is an update.
        assertFalse(prefs.checkIfUpdated("2026-12-04"));
    }
}

/*
 * Inflates the static about layout when the activity is created; it keeps no state and reads no
 * intent extras.
 */
package it.aman.com.danielkibret;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the about screen.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}

/*
 * Serves as a manual entry point, not as a check. It finds the launcher activity declared in the
 * manifest, starts it in Robolectric against whatever feed the blog property names, and waits for
 * the download. It then prints each row's date and title, plus the latest toast.
 */
package it.aman.com.danielkibret;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launches the manifest's launcher activity in Robolectric, with the blog routed to
 * -Dblog (see README), and prints what the list shows. Not run by a plain mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A null base keeps the address given on the command line instead of a temporary folder.
        BlogHost.route(null);
        Context app = RuntimeEnvironment.getApplication();
        // Asking the package manager for the launch intent follows whatever the manifest declares
        // instead of a fixed class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        BlogHost.finishTasks();

        ListView list = activity.findViewById(R.id.listMainView);
        Adapter rows = list.getAdapter();
        // A missing adapter, as when offline or after a failed download, prints zero rows instead
        // of throwing.
        System.out.println("== " + (rows == null ? 0 : rows.getCount()) + " rows ==");
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            android.view.View row = rows.getView(i, null, list);
            System.out.println(((TextView) row.findViewById(R.id.txt_date)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.txt_title)).getText());
        }
        // A toast such as the offline message is printed only when one was shown.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}

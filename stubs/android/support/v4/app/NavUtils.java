// Stand-in for the support library's up-navigation helper: navigates to the manifest's parent
// activity, or finishes when there is none.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class NavUtils {
    public static void navigateUpFromSameTask(Activity a) {
        Intent up = a.getParentActivityIntent();
        if (up != null) {
            a.navigateUpTo(up);
        } else {
            // Real NavUtils throws here instead of finishing.
            a.finish();
        }
    }
}

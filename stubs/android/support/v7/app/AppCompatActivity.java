// Stand-in for the support library's AppCompatActivity: a plain Activity whose
// getSupportActionBar() wraps the framework action bar.
package android.support.v7.app;

public class AppCompatActivity extends android.app.Activity {
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        // Unlike the library, wraps anew each call.
        return bar == null ? null : new ActionBar(bar);
    }
}

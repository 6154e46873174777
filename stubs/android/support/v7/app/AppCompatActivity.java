// Stand-in for the support library's AppCompatActivity: a plain Activity whose i() wraps the
// framework action bar.
package android.support.v7.app;

public class AppCompatActivity extends android.app.Activity {
    public a i() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new a(bar);
    }
}

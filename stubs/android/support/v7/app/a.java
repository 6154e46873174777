// Stand-in for the support library's action bar: hands on to the framework ActionBar.
package android.support.v7.app;

import android.app.ActionBar;

public class a {
    private final ActionBar bar;

    public a(ActionBar bar) {
        this.bar = bar;
    }

    public void d(boolean up) {
        bar.setDisplayHomeAsUpEnabled(up);
    }
}

/*
 * Application subclass that wraps its base context with LocaleHelper. It builds one g.a.a.a.n
 * instance with a ProxyInitializer, exposes it through getProxy, and registers a ProxyListener on
 * it at startup. It also records the package version code in a static field.
 */
package ru.pribedex.andrey;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class MainApplication extends Application {
    public static int appVersionCode;

    private final g.a.a.a.n proxy =
            new g.a.a.a.n(this, new ProxyInitializer(this));

    public g.a.a.a.n getProxy() {
        return this.proxy;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.proxy.a(new ProxyListener(this));
        try {
            PackageInfo pInfo = this.getApplicationContext().getPackageManager().
                    getPackageInfo(this.getApplicationContext().getPackageName(),0);
            // appVersionCode stays 0 if the package lookup fails.
            appVersionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }
    }

    /**
     * The cast throws ClassCastException unless the activity's application is a MainApplication.
     */
    public static MainApplication fromActivity(Activity activity) {
        return (MainApplication) activity.getApplication();
    }
}

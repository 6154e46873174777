// Stand-in for the support library's LocalBroadcastManager: in-process broadcasts, delivered on
// the main looper with the same Intent object.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class LocalBroadcastManager {
    private static LocalBroadcastManager instance;
    private final Context appContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Pair<BroadcastReceiver, IntentFilter>> registered = new ArrayList<>();

    private LocalBroadcastManager(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The support library keeps one instance; this stub replaces it, losing its receivers, for
        // another application context.
        if (instance == null || instance.appContext != app) {
            instance = new LocalBroadcastManager(app);
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        registered.add(new Pair<>(receiver, filter));
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        registered.removeIf(p -> p.first == receiver);
    }

    public synchronized boolean sendBroadcast(final Intent intent) {
        boolean matched = false;
        for (Pair<BroadcastReceiver, IntentFilter> p : registered) {
            // The support library matches data, type and categories too.
            if (intent.getAction() != null && p.second.hasAction(intent.getAction())) {
                final BroadcastReceiver receiver = p.first;
                handler.post(() -> receiver.onReceive(appContext, intent));
                matched = true;
            }
        }
        return matched;
    }
}

// Stand-in for the support library's LocalBroadcastManager: in-process broadcasts, delivered on
// the main looper with the same Intent object.
package a.b.c.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class d_2 {
    private static d_2 instance;
    private final Context appContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Pair<BroadcastReceiver, IntentFilter>> registered = new ArrayList<>();

    private d_2(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized d_2 a(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new d_2(app);
        }
        return instance;
    }

    public synchronized void a(BroadcastReceiver receiver, IntentFilter filter) {
        registered.add(new Pair<>(receiver, filter));
    }

    public synchronized void a(BroadcastReceiver receiver) {
        registered.removeIf(p -> p.first == receiver);
    }

    public synchronized boolean a(final Intent intent) {
        boolean matched = false;
        for (Pair<BroadcastReceiver, IntentFilter> p : registered) {
            if (intent.getAction() != null && p.second.hasAction(intent.getAction())) {
                final BroadcastReceiver receiver = p.first;
                handler.post(() -> receiver.onReceive(appContext, intent));
                matched = true;
            }
        }
        return matched;
    }
}

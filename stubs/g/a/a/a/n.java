// Stand-in for the in-app billing client: not rebuilt, it answers unpaid unless a test sets a
// purchase with setPurchasedForTest.
package g.a.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class n {
    private final List<Listener> listeners = new ArrayList<>();
    private final Set<String> purchased = new HashSet<>();

    public n(Context context, Configuration config) {
    }

    public void a(Listener l) {
        listeners.add(l);
    }

    public boolean isPurchased(String productId) {
        return purchased.contains(productId);
    }

    public void setPurchasedForTest(String productId, boolean isPurchased) {
        if (isPurchased) {
            purchased.add(productId);
        } else {
            purchased.remove(productId);
        }
        for (Listener l : listeners) {
            l.a();
        }
    }

    public interface Configuration {
        String a();
    }

    public interface Listener {
        void a();
    }
}

// Stand-in for the audio engine's data spec: the Uri that was opened.
package b.a.a.a.l;

import android.net.Uri;

public class k {
    public final Uri a;

    public k(Uri a) {
        this.a = a;
    }
}

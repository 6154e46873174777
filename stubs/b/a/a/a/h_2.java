// Stand-in for the audio engine's playback exception: its type (0 = source) and the source's
// IOException as cause.
package b.a.a.a;

import java.io.IOException;

public class h_2 extends Exception {
    public final int a;

    public h_2(int type, IOException cause) {
        super(cause);
        this.a = type;
    }

    public IOException a() {
        return (IOException) getCause();
    }
}

// Stand-in for the audio engine's HTTP data source: holds its open error, which names the data
// spec that failed.
package b.a.a.a.l;

import java.io.IOException;

public class x {
    public static class c_2 extends IOException {
        public final k b;

        public c_2(String message, k spec, Throwable cause) {
            super(message, cause);
            this.b = spec;
        }
    }
}

// Stand-in for the realtime database's error: wraps the exception that stopped the load.
package b.a.d.b;

public class d_2 {
    private final Exception exception;

    public d_2(Exception exception) {
        this.exception = exception;
    }

    public Exception b() {
        return exception;
    }
}

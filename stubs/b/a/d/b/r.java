// Stand-in for the realtime database's value listener: gets the data or the error.
package b.a.d.b;

public interface r {
    void a(c_2 snapshot);

    void a(d_2 error);
}

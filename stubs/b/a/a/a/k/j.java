// Stand-in for the audio engine's track selections: a plain listener parameter type.
package b.a.a.a.k;

public class j {
}

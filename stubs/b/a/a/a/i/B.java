// Stand-in for the audio engine's track groups: a plain listener parameter type.
package b.a.a.a.i;

public class B {
}

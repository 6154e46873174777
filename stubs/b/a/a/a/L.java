// Stand-in for the audio engine's timeline: a plain listener parameter type.
package b.a.a.a;

public class L {
}

// Stand-in for the audio engine's playback parameters: a plain listener parameter type.
package b.a.a.a;

public class z {
}

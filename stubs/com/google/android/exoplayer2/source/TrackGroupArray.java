// Stand-in for the audio engine's track groups: a plain listener parameter type.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}

// Stand-in for the audio engine's track selections: a plain listener parameter type.
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}

// Stand-in for the audio engine's timeline: a plain listener parameter type.
package com.google.android.exoplayer2;

/**
 * Empty; ExoPlayer's describes windows and periods.
 */
public class Timeline {
}

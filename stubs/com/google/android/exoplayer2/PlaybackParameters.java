// Stand-in for the audio engine's playback parameters: a plain listener parameter type.
package com.google.android.exoplayer2;

/**
 * Empty; ExoPlayer's holds speed and pitch.
 */
public class PlaybackParameters {
}

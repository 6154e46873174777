// Stand-in for the audio engine's playback exception: its type (0 = source) and the source's
// IOException as cause.
package com.google.android.exoplayer2;

import java.io.IOException;

public class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;

    public final int type;

    public ExoPlaybackException(int type, IOException cause) {
        super(cause);
        this.type = type;
    }

    public IOException getSourceException() {
        // ExoPlayer throws here for non-source types; this stub doesn't.
        return (IOException) getCause();
    }
}

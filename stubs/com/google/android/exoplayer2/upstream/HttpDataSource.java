// Stand-in for the audio engine's HTTP data source: holds its open error, which names the data
// spec that failed.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

/**
 * ExoPlayer's HttpDataSource is an interface, not a class.
 */
public class HttpDataSource {
    public static class HttpDataSourceException extends IOException {
        public final DataSpec dataSpec;

        public HttpDataSourceException(String message, DataSpec spec, Throwable cause) {
            super(message, cause);
            this.dataSpec = spec;
        }
    }
}

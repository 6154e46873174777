// Stand-in for the audio engine's data spec: the Uri that was opened.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public class DataSpec {
    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}

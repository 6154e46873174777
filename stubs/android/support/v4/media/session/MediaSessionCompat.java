// Stand-in for the support library's MediaSessionCompat: wraps a framework MediaSession and
// passes its media button events to the compat Callback.
package android.support.v4.media.session;

import android.content.Context;
import android.content.Intent;
import android.media.session.MediaSession;

public class MediaSessionCompat {
    private final MediaSession session;
    private Callback callback;

    public MediaSessionCompat(Context context, String tag) {
        session = new MediaSession(context, tag);
    }

    public void setCallback(final Callback cb) {
        callback = cb;
        session.setCallback(cb == null ? null : new MediaSession.Callback() {
            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                return cb.onMediaButtonEvent(mediaButtonEvent);
            }
        });
    }

    public Callback getCallback() {
        return callback;
    }

    public void setActive(boolean active) {
        session.setActive(active);
    }

    public void release() {
        session.release();
    }

    public abstract static class Callback {
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            // The support library's default passes media keys on to onPlay, onPause and the like;
            // this stub just returns false.
            return false;
        }
    }
}

/*
 * Handles media-button intents from the session: play, pause and play/pause toggle playback, stop
 * pauses a playing stream, mute skips to another station, and volume keys skip on release unless
 * held longer than the player's long-press limit. The volume key-down time is stored in
 * player.downTime and read back on key-up, so both events must reach this callback in that order.
 * Volume key-down and a long volume press return true; every other event, including a short volume
 * press after its skip, goes on to the superclass handling.
 */
package ru.pribedex.andrey;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

class MediaButtonCallback extends MediaSessionCompat.Callback {
    final MyPlayer player;
    MediaButtonCallback(MyPlayer player) {
        this.player = player;
    }
    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
        DebugLog.log("onMediaButtonEvent: "+mediaButtonEvent);
        // Intents without a key event go straight to the superclass.
        KeyEvent key = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (key != null) {
            if (key.getAction() == KeyEvent.ACTION_DOWN) {
                // All three keys act as a toggle, so a pause key on a stopped player starts
                // playback.
                if (key.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || key.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY || key.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                    if (player.isPlaying()) {
                        player.pause();
                    } else {
                        player.play();
                    }
                }
                // Stop on a player that is not playing does nothing here.
                if (key.getKeyCode() == KeyEvent.KEYCODE_MEDIA_STOP && player.isPlaying()) {
                    player.pause();
                }
                if (key.getKeyCode() == KeyEvent.KEYCODE_VOLUME_MUTE) {
                    PlaybackActions.skipStation(player);
                }
                if (key.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || key.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                    DebugLog.log("long down");
                    // getDownTime uses the uptime clock, the same base as SystemClock.uptimeMillis
                    // read on release.
                    player.downTime = key.getDownTime();
                    return true;
                }
            }
            if (key.getAction() == KeyEvent.ACTION_UP) {
                if (key.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || key.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                    // Example: down at 10000 ms and up at 12500 ms gives an interval of 2.5
                    // seconds, compared with the long-press limit below.
                    double uptimeMillis = SystemClock.uptimeMillis();
                    double downTime = player.downTime;
                    // Dividing by 1000 gives seconds, so longPressLimit is compared in seconds.
                    double interval = (uptimeMillis - downTime) / 1000.0d;
                    DebugLog.log(interval + " long press");
                    // A press longer than the limit is consumed without skipping the station.
                    if (interval > player.longPressLimit) {
                        DebugLog.log("play next or prev long");
                        return true;
                    }
                    // A short release skips the station and still falls through to the superclass.
                    PlaybackActions.skipStation(player);
                }
            }
        }
        return super.onMediaButtonEvent(mediaButtonEvent);
    }
}

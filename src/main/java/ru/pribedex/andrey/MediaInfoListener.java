/*
 * MediaPlayer info listener that only passes the code and extra value to DebugLog and reports
 * every event as handled.
 */
package ru.pribedex.andrey;

import android.media.MediaPlayer;

class MediaInfoListener implements MediaPlayer.OnInfoListener {
    final MyPlayer player;
    MediaInfoListener(MyPlayer player) {
        this.player = player;
    }
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        DebugLog.log("MediaPlayer info: " + what + ", extra: " + extra);
        return true;
    }
}

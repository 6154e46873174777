package ru.pribedex.andrey;

import android.media.MediaPlayer;

class MediaInfoListener implements MediaPlayer.OnInfoListener {
    final MyPlayer player;
    MediaInfoListener(MyPlayer player) {
        this.player = player;
    }
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
        DebugLog.log("MediaPlayer info: " + i + ", extra: " + i1);
        return true;
    }
}

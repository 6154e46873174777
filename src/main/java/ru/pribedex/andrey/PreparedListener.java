/*
 * Starts playback through MyPlayer.startPlayback as soon as the MediaPlayer has prepared its
 * source.
 */
package ru.pribedex.andrey;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final MyPlayer player;
    PreparedListener(MyPlayer player) {
        this.player = player;
    }
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        player.startPlayback();
    }
}

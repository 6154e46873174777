/*
 * Reacts to MediaPlayer errors by showing a toast and reporting the station and stream through
 * ErrorNotifier. It then restarts the player when the media server died, or otherwise stops it and
 * marks the state idle. The notification is refreshed last in both paths, and returning true keeps
 * MediaPlayer from raising its completion callback.
 */
package ru.pribedex.andrey;

import android.media.MediaPlayer;
import android.widget.Toast;

class MediaErrorListener implements MediaPlayer.OnErrorListener {
    final MyPlayer player;
    MediaErrorListener(MyPlayer player) {
        this.player = player;
    }
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Toast.makeText(player.getApplicationContext(), player.getApplicationContext().getResources().getString(R.string.open_error), Toast.LENGTH_LONG).show();
        // Reads MainActivity.stations at player.stationIndex, so that index must be valid for the
        // shared list.
        new ErrorNotifier("MediaPlayer error ("+what+","+extra+"), "+MainActivity.stations.get(player.stationIndex).name+" "+player.currentStream.name, player.getApplicationContext());
        DebugLog.log("MediaPlayer error: " + what + ", extra: " + extra);
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            player.restartPlayer();
        } else {
            try {
                // A failing stop is only printed, so the state still becomes idle.
                player.stopPlayer();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player.playbackState.setState("idle");
        }
        player.notificationHelper.cancelNotification(player.station, player.mediaSession, false);
        return true; // true means that we handled the error
    }
}

/*
 * Translates ExoPlayer callbacks into MyPlayer state: idle triggers onBuffering, ready with
 * playWhenReady resets playback, marks "play" and starts progress and station updates, and
 * buffering marks "buffering". On a source error the stream URL gets one trailing ';' and playback
 * is retried. An HTTP failure for the current stream's URL then sets the state idle, shows a
 * toast, reports through ErrorNotifier and refreshes the notification, replaying only when the URL
 * was changed. Only the state and error callbacks have bodies.
 */
package ru.pribedex.andrey;

import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.HttpDataSource;

class PlayerEventListener implements Player.EventListener {
    final MyPlayer player;
    PlayerEventListener(MyPlayer player) {
        this.player = player;
    }
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        DebugLog.log("onPlayerStateChanged: " +playbackState+" - "+playWhenReady);
        if (playbackState == Player.STATE_IDLE) player.onBuffering();
        if (playbackState == Player.STATE_READY && playWhenReady) {
            // Order: reset first, then the "play" state, then progress and station updates for
            // player.station.
            player.resetPlayback();
            player.playbackState.setState("play");
            player.startProgress();
            player.stationUpdater.startUpdates(player.station);
        }
        if (playbackState == Player.STATE_BUFFERING) {
            player.playbackState.setState("buffering");
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
	}

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        DebugLog.log("ExoPlayer error: "+error.type+" "+error.getCause().getMessage());
        if (error.type == ExoPlaybackException.TYPE_SOURCE) {
            // Example: a URL ending "/stream" becomes "/stream;" and is retried; a later source
            // error finds the ';' already there and does not retry again.
            if (!player.streamUrl.substring(player.streamUrl.length() - 1).equals(";")) {
                player.setStreamUrl(player.streamUrl+";");
                player.retryPlayback();
            }
        }
        try {
        // Non-source errors or non-HTTP sources throw here and are only printed by the catch, so
        // only HTTP failures reach the URL check.
        if (((HttpDataSource.HttpDataSourceException) error.getSourceException()).dataSpec.uri.toString().equals(player.currentStream.url)) {
            // A matching URI means the error belongs to the current stream; any other URI comes
            // from an earlier station and the else branch only logs it.
            player.playbackState.setState("idle");
            Toast.makeText(player.getApplicationContext(), player.getApplicationContext().getResources().getString(R.string.open_error), Toast.LENGTH_LONG).show();
            new ErrorNotifier("ExoPlayer error (" + error.getCause().getMessage() + "), " + MainActivity.stations.get(player.stationIndex).name + " " + player.currentStream.name, player.getApplicationContext());
            player.notificationHelper.cancelNotification(player.station, player.mediaSession, false);
            // Only a retry url set above is played again; the same failing url is not.
            if (!player.streamUrl.equals(player.currentStream.url)) player.play();
        } else {
            DebugLog.log("Ошибка касается ранее выбранной станции, игнорируем");
        }
        } catch (Exception ce) {
            ce.printStackTrace();
        }
    }
}

package ru.pribedex.andrey;

import android.widget.Toast;

import b.a.a.a.h_2;

class PlayerEventListener implements b.a.a.a.A.b_2 {
    final MyPlayer player;
    PlayerEventListener(MyPlayer player) {
        this.player = player;
    }
    @Override
    public void a(b.a.a.a.L timeline, Object manifest, int reason) {

    }
    @Override
    public void a(b.a.a.a.i.B trackGroups, b.a.a.a.k.j trackSelections) {
    }

    @Override
    public void a(boolean isLoading) {
    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        DebugLog.log("onPlayerStateChanged: " +playbackState+" - "+playWhenReady);
        if (playbackState == 1) player.onBuffering();
        // Only this state together with playWhenReady marks playback as "play" and refreshes the
        // station info.
        if (playbackState == 3 && playWhenReady) {
            player.resetPlayback();
            player.playbackState.setState("play");
            player.startProgress();
            player.stationUpdater.startUpdates(player.station);
        }
        if (playbackState == 2) {
            player.playbackState.setState("buffering");
        }
    }

    @Override
    public void b(int repeatMode) {

    }

    @Override
    public void a() {

    }

    @Override
    public void a(b.a.a.a.z playbackParameters) {
	}

    @Override
    public void a(h_2 error) {
        DebugLog.log("ExoPlayer error: "+error.a+" "+error.getCause().getMessage());
        // Appending ";" only when it is missing allows one retry per URL instead of a loop. An
        // empty streamUrl makes substring throw.
        if (error.a == 0) {
            if (!player.streamUrl.substring(player.streamUrl.length() - 1).equals(";")) {
                player.setStreamUrl(player.streamUrl+";");
                player.retryPlayback();
            }
        }
        try {
        // Errors of another type fail the cast and are caught below; errors for a URL other than
        // the current stream are ignored.
        if (((b.a.a.a.l.x.c_2) error.a()).b.a.toString().equals(player.currentStream.url)) {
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

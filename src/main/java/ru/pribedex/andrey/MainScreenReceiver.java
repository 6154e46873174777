/*
 * Routes the player's local broadcasts to the main screen: a state change redraws the station and
 * its buttons, loaded now-playing text is shown, and a "#HIDE" command hides that text.
 */
package ru.pribedex.andrey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Shows the player's state, its now-playing text and its commands on the main screen.
 */
class MainScreenReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainScreenReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PlaybackActions.STATE_CHANGED.equals(intent.getAction())) {
            activity.showStation();
        } else if (PlaybackActions.NOW_PLAYING_LOADED.equals(intent.getAction())) {
            activity.nowPlayingText.setText(intent.getStringExtra("playerNowPlaying"));
            activity.nowPlayingText.setVisibility(View.VISIBLE);
        } else if ("#HIDE".equals(intent.getStringExtra("command"))) {
            activity.nowPlayingText.setVisibility(View.INVISIBLE);
        }
    }
}

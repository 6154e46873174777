/*
 * Toggles playback of the activity's player on click, ignoring clicks until the player is ready
 * and recording a click event first when tracking is on.
 */
package ru.pribedex.andrey;

import android.view.View;

class PlayButtonListener implements View.OnClickListener {

    final MainActivity activity;

    PlayButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.playerReady) {return;}
        DebugLog.log("Play button clicked");

        if (activity.trackEvents) {
            activity.trackEvent("click");
        }

        try {
            // Если уже играет, тогда ставим на паузу
            if (activity.player.isPlaying()) {
                activity.player.pause();
            } else {
                // Иначе запускаем
                activity.player.play();
            }
        } catch (IllegalStateException e) {
            // If the player is in a state where play or pause is not allowed, only a stack trace
            // is printed and the click has no effect.
            e.printStackTrace();
        }
    }
}

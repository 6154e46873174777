/*
 * Steps a fade factor kept on MainActivity and reposts itself on fadeHandler until the fade ends
 * in sleep.
 */
package ru.pribedex.andrey;

/**
 * At the end of the sleep timer, lowers the player's volume a tenth every 100 ms, then lets it
 * sleep.
 */
class VolumeFadeRunnable implements Runnable {
    final MainActivity activity;

    VolumeFadeRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Each run subtracts a tenth of currentVolume; with both starting at 1 the factor goes
        // 0.9, 0.8 and so on, reaching about zero on the tenth run, after roughly a second, which
        // takes the else branch.
        activity.fadeVolume = activity.fadeVolume - 0.1f * activity.currentVolume;
        if (activity.fadeVolume > 0.01f) {
            activity.player.setVolume(activity.playerVolume * activity.fadeVolume);
            activity.fadeHandler.postDelayed(this, 100);
        } else {
            activity.player.setVolume(0);
            activity.player.pause();
            activity.player.playbackState.setState("asleep");
            activity.stopSleepTimer();
        }
    }
}

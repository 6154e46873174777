/*
 * Pauses playback when audio output is about to become noisy or a headset is unplugged, then
 * resets the player's playback. The reset runs for every matching broadcast, even when nothing was
 * playing.
 */
package ru.pribedex.andrey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

class NoisyReceiver extends BroadcastReceiver {
    final MyPlayer player;
    NoisyReceiver(MyPlayer player) {
        this.player = player;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.log("Service state changed");
        // Plug broadcasts arrive for both plugging and unplugging; only unplugging (state 0) pauses.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()) || Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && intent.getIntExtra("state", 0) == 0) {
            if (player.playbackState.getState().equals("play")) {
                // An IllegalStateException from pause is printed and the reset below still runs.
                try {
                    player.pause();
                } catch(IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            player.resetPlayback();
        }
    }
}

/*
 * On each now-playing broadcast, reposts the notification for the player's station in foreground
 * mode; PlayerStateReceiver registers it only on the play state.
 */
package ru.pribedex.andrey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NowPlayingReceiver extends BroadcastReceiver {
    final MyPlayer player;
    NowPlayingReceiver(MyPlayer player) {
        this.player = player;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getStringExtra("playerNowPlaying");
        player.notificationHelper.updateNotification(player.station, player.mediaSession, true);
    }
}

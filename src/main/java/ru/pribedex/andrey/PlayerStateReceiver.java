/*
 * Follows player state broadcasts: on "play" it shows the notification in foreground mode and
 * starts listening for now-playing broadcasts. On any other state it reposts a station-less
 * notification outside the foreground and stops listening. Both registration and unregistration go
 * through the player's local broadcast manager.
 */
package ru.pribedex.andrey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

class PlayerStateReceiver extends BroadcastReceiver {
    final MyPlayer player;
    PlayerStateReceiver(MyPlayer player) {
        this.player = player;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("play".equals(intent.getStringExtra("playerStateId"))) {
            player.notificationHelper.updateNotification(player.station, player.mediaSession, true);
            LocalBroadcastManager.getInstance(player).registerReceiver(player.nowPlayingReceiver, new IntentFilter("ru.radiomall.NowPlayingLoaded"));
        } else {
            player.notificationHelper.cancelNotification(null, player.mediaSession, false);
            LocalBroadcastManager.getInstance(player).unregisterReceiver(player.nowPlayingReceiver);
        }
    }
}

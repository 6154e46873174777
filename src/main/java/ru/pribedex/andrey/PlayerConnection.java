/*
 * Takes the MyPlayer from a local bind and stores it on the MainActivity, then clears it when the
 * link to the service drops.
 */
package ru.pribedex.andrey;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class PlayerConnection implements ServiceConnection {
    final MainActivity activity;

    PlayerConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast works only for an in-process bind that returns a PlayerBinder; player is set
        // before onPlayerBound so that the callback can use it.
        activity.player = ((PlayerBinder) service).player;
        activity.onPlayerBound();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        MainActivity.playerReady = false;
        activity.player = null;
    }
}

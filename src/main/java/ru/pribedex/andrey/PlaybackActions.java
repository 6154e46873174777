/*
 * Wraps the app-local broadcasts between the player and the main screen: each sender puts its
 * value in a fixed extra that MainScreenReceiver reads by the same key.
 */
package ru.pribedex.andrey;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The player's local broadcasts, and skipping to the next station.
 */
class PlaybackActions {
    static final String STATE_CHANGED = "ru.radiomall.PlayerStateChanged";
    static final String NOW_PLAYING_LOADED = "ru.radiomall.NowPlayingLoaded";
    static final String COMMAND = "ru.radiomall.Command";

    static void broadcastPlayerStateChange(Context context, String state) {
        send(context, new Intent(STATE_CHANGED).putExtra("playerStateId", state));
    }

    static void broadcastNowPlaying(Context context, String nowPlaying) {
        send(context, new Intent(NOW_PLAYING_LOADED).putExtra("playerNowPlaying", nowPlaying));
    }

    /**
     * A command for the main screen, such as "#HIDE" for the now-playing text.
     */
    static void sendCommand(Context context, String command) {
        send(context, new Intent(COMMAND).putExtra("command", command));
    }

    private static void send(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Plays the station after the current one among those of the list's language.
     */
    static void skipStation(MyPlayer player) {
        // An empty list skips the loop, and nothing plays.
        int size = MainActivity.stations.size();
        for (int i = 1; i <= size; i++) {
            // Walks forward from the current index and wraps around; adding size keeps the sum
            // non-negative when stationIndex is -1. For example, with size 10 and index 8, it
            // tries 9, 0, 1 and so on, and last 8 itself.
            int index = (player.stationIndex + i + size) % size;
            // Only stations of selectedLanguage count; if none matches, nothing plays.
            if (MainActivity.stations.get(index).language.equals(MainActivity.selectedLanguage)) {
                player.streamIndex = 0;
                player.playStation(index);
                return;
            }
        }
    }
}

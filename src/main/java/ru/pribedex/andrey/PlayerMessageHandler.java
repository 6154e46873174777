package ru.pribedex.andrey;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the player's background looper. Message 1 means new now-playing text is ready.
 */
class PlayerMessageHandler extends Handler {
	final PlayerHandlerThread thread;
	PlayerMessageHandler(PlayerHandlerThread thread, Looper looper){
		super(looper);
		this.thread = thread;
	}
	@Override
	public void handleMessage(Message m) {
		if (m.what == 1) {
			//Update current playing song
			if (!thread.player.origin.equalsIgnoreCase("MainActivity")) {
			} else {
				// Only a player whose origin is MainActivity gets here.
				DebugLog.log("Message m = " + thread.player.nowPlaying);
				try {
					thread.player.nowPlaying = thread.player.cleanText(thread.player.nowPlaying);
					if (thread.player.isValidText(thread.player.nowPlaying)) {
						PlaybackActions.broadcastNowPlaying(thread.player.context, thread.player.nowPlaying);
						DebugLog.log("Now: " + thread.player.nowPlaying);
						// Status 0 follows valid text. Invalid text is cleared to empty and gets
						// status 4.
						thread.player.handleStatusCode(0);
					} else {
						thread.player.nowPlaying = "";
						thread.player.handleStatusCode(4);
					}
					thread.config.nowPlaying = thread.player.nowPlaying;
				} catch (NullPointerException ex){
					ex.printStackTrace();
				}
			}

			// The adapter must be touched on the UI thread, so the refresh is posted there.
			if (!thread.player.origin.equalsIgnoreCase("ListActivity")) {
			} else {
				// Post a Runnable object to the main UI thread
				thread.player.activity.runOnUiThread(new UpdateUiRunnable(this));
			}
		}
	}
}

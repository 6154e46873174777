package ru.pribedex.andrey;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the fetcher's background looper. Message 1 means new now-playing text is ready.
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
			if (thread.fetcher.origin.equalsIgnoreCase("MainActivity")) {
				DebugLog.log("Message m = " + thread.fetcher.nowPlaying);
				try {
					thread.fetcher.nowPlaying = thread.fetcher.cleanText(thread.fetcher.nowPlaying);
					if (thread.fetcher.isValidText(thread.fetcher.nowPlaying)) {
						PlaybackActions.broadcastNowPlaying(thread.fetcher.context, thread.fetcher.nowPlaying);
						DebugLog.log("Now: " + thread.fetcher.nowPlaying);
						// Status 0 follows valid text. Invalid text is cleared to empty and gets
						// status 4.
						thread.fetcher.handleStatusCode(0);
					} else {
						thread.fetcher.nowPlaying = "";
						thread.fetcher.handleStatusCode(4);
					}
					thread.station.nowPlaying = thread.fetcher.nowPlaying;
				} catch (NullPointerException ex){
					ex.printStackTrace();
				}
			}

			// The adapter must be touched on the UI thread, so the refresh is posted there.
			if (thread.fetcher.origin.equalsIgnoreCase("ListActivity")) {
				// Post a Runnable object to the main UI thread
				thread.fetcher.activity.runOnUiThread(new UpdateUiRunnable(this));
			}
		}
	}
}

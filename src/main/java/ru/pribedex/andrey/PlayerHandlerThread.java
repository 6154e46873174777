package ru.pribedex.andrey;

import android.os.HandlerThread;

class PlayerHandlerThread extends HandlerThread {
	final RadioInfoFetcher fetcher;
	final Station station;
	
	PlayerHandlerThread(RadioInfoFetcher fetcher, String name, Station station){
		super(name);
		this.fetcher = fetcher;
		this.station = station;
	}
	@Override
	protected void onLooperPrepared() {
		super.onLooperPrepared();
		// The handler needs this thread's looper, so it is created here and the first update is
		// queued at once.
		try {
			// Create a new Handler bound to this thread's looper
			fetcher.handler = new PlayerMessageHandler(this, getLooper());
			try {
				// Post the Runnable to the background thread
				fetcher.handler.post(fetcher.updateTask);
			} catch (IllegalThreadStateException ex){
				ex.printStackTrace();
			}
		} catch (Exception ex){
		}
	}
}

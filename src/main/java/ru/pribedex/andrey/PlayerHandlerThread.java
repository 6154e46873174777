package ru.pribedex.andrey;

import android.os.HandlerThread;

class PlayerHandlerThread extends HandlerThread {
	final RadioInfoFetcher player;
	final Station config;
	
	PlayerHandlerThread(RadioInfoFetcher player, String name, Station config){
		super(name);
		this.player = player;
		this.config = config;
	}
	@Override
	protected void onLooperPrepared() {
		super.onLooperPrepared();
		// The handler needs this thread's looper, so it is created here and the first update is
		// queued at once.
		try {
			// Create a new Handler bound to this thread's looper
			player.handler = new PlayerMessageHandler(this, getLooper());
			try {
				// Post the Runnable to the background thread
				player.handler.post(player.updateTask);
			} catch (IllegalThreadStateException ex){
				ex.printStackTrace();
			}
		} catch (Exception ex){
		}
	}
}

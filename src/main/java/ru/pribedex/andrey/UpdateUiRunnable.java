package ru.pribedex.andrey;

// Post a Runnable object to the main UI thread
class UpdateUiRunnable implements Runnable {
	final PlayerMessageHandler owner;
	UpdateUiRunnable(PlayerMessageHandler owner){
		this.owner = owner;
	}
	public void run() {
		// Any failure is only logged, and the list is left as it was.
		try {
	
			// The cleaned text is written back to the player and then copied into the config, so
			// both match.
			owner.thread.player.nowPlaying = owner.thread.player.cleanText(owner.thread.player.nowPlaying);
			
			if (owner.thread.player.isValidText(owner.thread.player.nowPlaying)) DebugLog.log(owner.thread.config.name + ": " + owner.thread.player.nowPlaying);

			owner.thread.config.nowPlaying = owner.thread.player.nowPlaying;

			//Update the Textviews
			if (owner.thread.player.activity.stationAdapter != null){
				// Redraws the station list so it picks up the updated config.
				owner.thread.player.activity.stationAdapter.notifyDataSetChanged();
			}

		} catch (Exception ex){
			ex.printStackTrace();
		}
	}
}

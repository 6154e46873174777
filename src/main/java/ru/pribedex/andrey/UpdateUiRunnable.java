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
	
			// The cleaned text is written back to the fetcher and then copied into the station, so
			// both match.
			owner.thread.fetcher.nowPlaying = owner.thread.fetcher.cleanText(owner.thread.fetcher.nowPlaying);
			
			if (owner.thread.fetcher.isValidText(owner.thread.fetcher.nowPlaying)) DebugLog.log(owner.thread.station.name + ": " + owner.thread.fetcher.nowPlaying);

			owner.thread.station.nowPlaying = owner.thread.fetcher.nowPlaying;

			//Update the Textviews
			if (owner.thread.fetcher.activity.stationAdapter != null){
				// Redraws the station list so it picks up the updated station.
				owner.thread.fetcher.activity.stationAdapter.notifyDataSetChanged();
			}

		} catch (Exception ex){
			ex.printStackTrace();
		}
	}
}

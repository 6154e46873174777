/*
 * Restores the last played station on the main activity. It looks up the index of lastStation and
 * reposts itself every 100 ms through the activity handler until the station is found. Once the
 * activity is ready, autoplay is on and nothing is playing, it starts that station.
 */
package ru.pribedex.andrey;

class LastStationRunnable implements Runnable {
    final MainActivity activity;

    LastStationRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DebugLog.log("start_last_runnable");
        if( this.activity.player != null ) {
            this.activity.player.stationIndex = MainActivity.findStationIndex( this.activity.lastStation );
            // retry until the last station is found in the list
            if( this.activity.player.stationIndex < 0 ) {
                // Each retry is a fresh run of this runnable, so the autoplay check below also
                // runs on every attempt.
                this.activity.handler.postDelayed( this, 100 );
            } else {
                DebugLog.log("last station "+this.activity.player.stationIndex+" "+this.activity.lastStation );
            }
        }
        // This check also runs after a failed lookup, and the index test then keeps a negative
        // index from being played.
        if( MainActivity.isReady() ) {
            if( (this.activity.autoplay) && (this.activity.player != null) && !this.activity.player.isPlaying() )
                if( this.activity.player.stationIndex >= 0 ) this.activity.playStation( this.activity.player.stationIndex, true );
        }
    }
}

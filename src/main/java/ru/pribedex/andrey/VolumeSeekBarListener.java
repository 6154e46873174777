/*
 * Applies seek bar moves to the music stream volume and stores the value on the current station as
 * its speaker or headset volume. It then mirrors the value on the activity's volume indicator.
 */
package ru.pribedex.andrey;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;

    VolumeSeekBarListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar sb, int val, boolean fromUser) {
        // The flags value 0 changes the volume without showing the system volume UI or playing a
        // sound.
        this.activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, val, 0);
        // A negative stationIndex means there is no current station, so only the stream volume and
        // the indicator change.
        if( ( this.activity.player.stationIndex >= 0 ) ) {
            DebugLog.log("Keep station volume");
            // remember the volume separately for speaker and wired headset
            if( ! this.activity.audioManager.isWiredHeadsetOn() )  {
                // The raw stream volume index from the seek bar is stored on the station.
                MainActivity.stations.get(this.activity.player.stationIndex).volume = val;
            } else {
                MainActivity.stations.get(this.activity.player.stationIndex).headsetVolume = val;
            }
        }
        DebugLog.log("onVolumeProgressChanged");
        this.activity.volumeIndicator.setProgress(val);
    }

    @Override
    public void onStartTrackingTouch(SeekBar sb) { }

    @Override
    public void onStopTrackingTouch(SeekBar sb) { }
}

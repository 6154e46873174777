/*
 * Lets the bitrate button cycle the selected station through its streams. A press shows the
 * touched background; release restores it, plays the click sound if enabled, moves the player to
 * the station's next stream and restarts playback. Stations with a single stream ignore touches.
 */
package ru.pribedex.andrey;

import android.view.MotionEvent;
import android.view.View;

class BitrateButtonTouchListener implements View.OnTouchListener {
  final MainActivity activity;
  BitrateButtonTouchListener(MainActivity activity){
    this.activity = activity;
  }
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    int pos = activity.player.stationIndex;
    int action = event.getActionMasked();
    // A negative station index skips all handling, so the stations list is never read with it.
    if ( pos >=0){
      if (MainActivity.stations.get(pos).streams.length > 1) {
        if ( action == MotionEvent.ACTION_DOWN ) {
          activity.bitrateButton.setBackgroundResource(R.drawable.roundbutton_touched);
        }
        if ( action == MotionEvent.ACTION_UP ) {
          activity.bitrateButton.setBackgroundResource(R.drawable.bitrate_button);
        }
        if ( action == MotionEvent.ACTION_UP ) {
          if (activity.clickSoundOn) activity.playSound("click");
          activity.player.streamIndex = MainActivity.stations.get(activity.player.stationIndex).nextStream(activity.player.streamIndex);
          activity.player.restartPlayer();
        }
      }
    }
    // Returning false leaves the event unconsumed, so the view's own click handling still runs.
    return false;
  }
 }

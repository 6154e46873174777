/*
 * Opens the station list screen for a result, passing the player's current station index.
 */
package ru.pribedex.andrey;

import android.content.Intent;
import android.view.View;

//OnClickListener for list button
class OpenListClickListener implements View.OnClickListener {
  final MainActivity activity;
  OpenListClickListener(MainActivity activity){
    this.activity = activity;
  }
  @Override
  public void onClick(View v) {
    if (activity.clickSoundOn) activity.playSound("click");
    Intent intent = new Intent(activity.getApplicationContext(), ListActivity.class);
    intent.putExtra("selected_station_index", activity.player.stationIndex);
    // Request code 1 identifies this launch when the result returns to MainActivity's
    // onActivityResult.
    activity.startActivityForResult(intent, 1);
  }
}

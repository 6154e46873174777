/*
 * Opens the current station's web address in whatever app handles ACTION_VIEW, with an optional
 * click sound.
 */
package ru.pribedex.andrey;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class StationUrlClickListener implements View.OnClickListener {
  final MainActivity activity;
  StationUrlClickListener(MainActivity activity){
    this.activity = activity;
  }
  @Override
  public void onClick(View v) {
    // A negative station index skips the station lookup.
    if (activity.player.stationIndex >= 0){
      if (activity.clickSoundOn) activity.playSound("click");
      String url = MainActivity.stations.get(activity.player.stationIndex).url;
      Intent intent = new Intent(Intent.ACTION_VIEW);
      // Any exception from parsing the address or starting the viewer, such as no app able to
      // handle it, is ignored.
      try {
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
      } catch (Exception ignored){
      }
    }
  }
 }

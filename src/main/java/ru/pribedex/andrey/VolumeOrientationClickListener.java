/*
 * Radio-button click listener that records the chosen volume bar orientation in the settings
 * editor.
 */
package ru.pribedex.andrey;

import android.view.View;

class VolumeOrientationClickListener implements View.OnClickListener {
  final SettingsActivity activity;
  VolumeOrientationClickListener(SettingsActivity activity){
    this.activity = activity;
  }
  @Override
  public void onClick(View v) {
    // Values are only staged in the editor and are saved once it is committed or applied. Clicks
    // from other ids are ignored.
    switch(v.getId()) {
      case R.id.horizontalRadio: {
        activity.editor.putString("volume_bar_orientation", "horizontal");
        break;
      }
      case R.id.verticalRadio: {
        activity.editor.putString("volume_bar_orientation", "vertical");
        break;
      }
    }
  }
}

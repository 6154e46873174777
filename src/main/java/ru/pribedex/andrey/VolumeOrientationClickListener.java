package ru.pribedex.andrey;

import android.view.View;
import android.widget.RadioButton;

class VolumeOrientationClickListener implements View.OnClickListener {
  final SettingsActivity activity;
  VolumeOrientationClickListener(SettingsActivity activity){
    this.activity = activity;
  }
  @Override
  public void onClick(View v) {
    RadioButton rb = (RadioButton) v;
    int button = rb.getId();
    // Only stages the value in the activity's editor, so nothing persists until it is committed.
    // Other ids are ignored.
    switch(button) {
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

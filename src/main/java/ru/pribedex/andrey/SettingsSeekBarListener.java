/*
 * Seek bar listener for the settings screen that keeps the sleep bar's label in step with its
 * value.
 */
package ru.pribedex.andrey;

import android.widget.SeekBar;

class SettingsSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  final SettingsActivity activity;
  SettingsSeekBarListener(SettingsActivity activity){
    this.activity = activity;
  }
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Refreshes the sleep bar's label on every change.
    activity.sleepBar.updateLabel();
  }

  /**
   * Touch start and stop need no action, because the label follows progress changes alone.
   */
  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }
}

/*
 * Reacts to the buffer seek bar on the settings screen: each progress change refreshes the buffer
 * label and raises the shared BufferBar.changed flag, while touch start and stop do nothing.
 */
package ru.pribedex.andrey;

import android.widget.SeekBar;

class BufferSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsActivity activity;

    BufferSeekBarListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar sb, int val, boolean fromUser) {
        this.activity.bufferBar.updateLabel();
        BufferBar.changed = true;
    }

    @Override
    public void onStartTrackingTouch(SeekBar sb) { }

    @Override
    public void onStopTrackingTouch(SeekBar sb) { }
}

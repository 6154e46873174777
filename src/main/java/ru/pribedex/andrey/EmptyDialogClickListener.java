/*
 * Dialog click handler that holds the settings activity but takes no action when a button is
 * pressed.
 */
package ru.pribedex.andrey;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    EmptyDialogClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

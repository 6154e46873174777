/*
 * Dialog button handler with an empty body, used where a button must do nothing.
 */
package ru.pribedex.andrey;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final ListActivity activity;
    NoOpDialogListener(ListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        // no-op
    }
}

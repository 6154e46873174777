/*
 * Positive-button handler for the dialog raised by DeleteNotesListener; it resets the adapter of
 * that listener's activity.
 */
package ru.pribedex.andrey;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final DeleteNotesListener host;
    ConfirmDialogListener(DeleteNotesListener deleteNotesListener) {
        this.host = deleteNotesListener;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        host.activity.resetAdapter();
    }
}

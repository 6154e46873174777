/*
 * Negative-button handler for the DeleteNotesListener dialog; it only cancels the dialog and
 * changes nothing else.
 */
package ru.pribedex.andrey;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final DeleteNotesListener host;
    DismissDialogListener(DeleteNotesListener deleteNotesListener) {
        this.host = deleteNotesListener;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}

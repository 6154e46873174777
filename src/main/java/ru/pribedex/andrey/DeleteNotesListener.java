/*
 * Click handler that opens a yes/no dialog confirming note deletion, and each answer goes to its
 * own listener built with this handler.
 */
package ru.pribedex.andrey;

import android.support.v7.app.AlertDialog;
import android.view.View;

class DeleteNotesListener implements View.OnClickListener {

    final NotesActivity activity;

    DeleteNotesListener(NotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setMessage(R.string.confirm_deleting_notes);
        // Back press and outside taps do not close it, so only the two buttons can.
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.yes, new ConfirmDialogListener(this));
        dialog.setNegativeButton(R.string.no, new DismissDialogListener(this));
        dialog.create().show();
    }
}

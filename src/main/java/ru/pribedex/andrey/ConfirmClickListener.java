/*
 * Confirm button handler that saves the MyRadioActivity's changes first, then reports RESULT_OK to
 * the activity or its parent and finishes it.
 */
package ru.pribedex.andrey;

import android.app.Activity;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final MyRadioActivity activity;
    ConfirmClickListener(MyRadioActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // Saving comes before finish so the changes are stored while the activity is still open.
        activity.saveChanges();

        if(activity.getParent() == null) {
            activity.setResult(Activity.RESULT_OK);
        } else {
            activity.getParent().setResult(Activity.RESULT_OK);
        }

        activity.finish();
    }
}

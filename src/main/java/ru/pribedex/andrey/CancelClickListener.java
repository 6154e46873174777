/*
 * Cancel button handler that reports RESULT_CANCELED to the MyRadioActivity, or to its parent when
 * it is embedded, then finishes it without saving.
 */
package ru.pribedex.andrey;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final MyRadioActivity activity;
    CancelClickListener(MyRadioActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (activity.getParent() == null) {
            activity.setResult(Activity.RESULT_CANCELED);
        } else {
            activity.getParent().setResult(Activity.RESULT_CANCELED);
        }

        activity.finish();
    }
}

/*
 * Save button handler that adds the static MyRadioActivity.newEntry to the activity and then
 * saves, without finishing it.
 */
package ru.pribedex.andrey;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final MyRadioActivity activity;
    SaveClickListener(MyRadioActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.addEntry(MyRadioActivity.newEntry);
        activity.saveChanges();
    }
}

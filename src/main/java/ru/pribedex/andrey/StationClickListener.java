/*
 * Handles a tap on the station list by returning the tapped station's index in the shared
 * MainActivity list as "selected_index" with RESULT_OK, then finishing. In the "myradio" list an
 * unpaid user gets an alert instead and the activity stays open.
 */
package ru.pribedex.andrey;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class StationClickListener implements AdapterView.OnItemClickListener {
    final ListActivity activity;
    StationClickListener(ListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!MainActivity.isPaid() && activity.flagManager.getSelectedLanguage() == "myradio") {
            activity.showAlert(R.string.listview_paid);
            return;
        }
        // getStations filters again with the current language, so position is resolved against
        // that freshly built list.
        activity.selectedStation = activity.flagManager.getStations().get(position);
        int newStationIndex = MainActivity.indexOfStation(activity.selectedStation);
        // The launching intent is reused as the result intent, so the caller gets its own extras
        // back plus the index.
        Intent resultIntent = activity.getIntent();
        resultIntent.putExtra("selected_index", newStationIndex);
        if (activity.getParent() == null) {
            activity.setResult(Activity.RESULT_OK, resultIntent);
        } else {
            activity.getParent().setResult(Activity.RESULT_OK, resultIntent);
        }
        activity.finish();
    }
}

/*
 * Flag button for the user's own stations: filters the list to "myradio" but records the device's
 * default locale language in MainActivity.
 */
package ru.pribedex.andrey;

import android.view.View;

import java.util.Locale;

class MyRadioClickListener implements View.OnClickListener {
    final ListActivity activity;
    MyRadioClickListener(ListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.setStations(activity.flagManager.filterStations("myradio"));
        MainActivity.selectLanguage(Locale.getDefault().getLanguage());
    }
}

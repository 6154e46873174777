/*
 * Flag button for "sr": narrows the ListActivity's station list through its LanguageSelector, then
 * records "sr" as MainActivity's selected language.
 */
package ru.pribedex.andrey;

import android.view.View;

class SrClickListener implements View.OnClickListener {
    final ListActivity activity;
    SrClickListener(ListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.setStations(activity.flagManager.filterStations("sr"));
        MainActivity.selectLanguage("sr");
    }
}

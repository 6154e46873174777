/*
 * Flag button for "en": narrows the ListActivity's station list through its LanguageSelector, then
 * records "en" as MainActivity's selected language.
 */
package ru.pribedex.andrey;

import android.view.View;

class EnClickListener implements View.OnClickListener {
    final ListActivity activity;
    EnClickListener(ListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.setStations(activity.flagManager.filterStations("en"));
        MainActivity.selectLanguage("en");
    }
}

/*
 * Flag button for "ru": narrows the ListActivity's station list through its LanguageSelector, then
 * records "ru" as MainActivity's selected language.
 */
package ru.pribedex.andrey;

import android.view.View;

class RuClickListener implements View.OnClickListener {
    final ListActivity activity;
    RuClickListener(ListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.setStations(activity.flagManager.filterStations("ru"));
        MainActivity.selectLanguage("ru");
    }
}

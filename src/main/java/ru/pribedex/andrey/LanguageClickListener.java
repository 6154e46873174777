/*
 * Maps a click on one of five language radio buttons to a locale code, passes it to
 * LocaleHelper.setLocale for the settings activity, then shows the restart message.
 */
package ru.pribedex.andrey;

import android.view.View;

class LanguageClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    LanguageClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any other view id sets no locale, but the restart message below is still shown.
        switch (view.getId()) {
            case R.id.ruLangRadio:
                LocaleHelper.setLocale(this.activity, "ru");
                break;
            case R.id.enLangRadio:
                LocaleHelper.setLocale(this.activity, "en");
                break;
            case R.id.roLangRadio:
                LocaleHelper.setLocale(this.activity, "ro");
                break;
            case R.id.elLangRadio:
                LocaleHelper.setLocale(this.activity, "el");
                break;
            case R.id.srLangRadio:
                LocaleHelper.setLocale(this.activity, "sr");
                break;
        }
        this.activity.showMessage(R.string.restart_app);
    }
}

/*
 * Stores the chosen language code in private preferences and builds contexts whose configuration
 * carries that locale. Each activity passes its base context through wrap in attachBaseContext. A
 * value set by setLocale therefore takes effect at the next wrap, not on screens already created.
 */
package ru.pribedex.andrey;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Keeps the app's chosen language and gives contexts that use it.
 */
class LocaleHelper {
    private static final String PREFERENCES = "LocaleHelper";
    private static final String LANGUAGE = "language";

    /**
     * The chosen language, else the device's.
     */
    static String getLanguage(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(LANGUAGE, Locale.getDefault().getLanguage());
    }

    /**
     * A context whose resources use the chosen language.
     */
    static Context wrap(Context context) {
        Locale locale = new Locale(getLanguage(context));
        // Setting the JVM default as well means callers of Locale.getDefault(), such as
        // MainActivity.onCreate, see the chosen language instead of the device's.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * Keeps the language for the next start.
     */
    static void setLocale(Context context, String language) {
        // commit writes synchronously, so the value is stored before the next start reads it.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(LANGUAGE, language).commit();
    }
}

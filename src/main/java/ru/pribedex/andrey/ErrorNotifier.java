/*
 * Writes a warning, or an info line of an event and its value, to the Android log under one tag,
 * adding the package name; the constructors do the work, so an instance is created and then
 * dropped.
 */
package ru.pribedex.andrey;

import android.content.Context;
import android.util.Log;

/**
 * Reports a message, or an event and its value, to the log.
 */
class ErrorNotifier {
    static final String TAG = "PribeDex";

    ErrorNotifier(String message, Context context) {
        Log.w(TAG, message + " (" + context.getPackageName() + ")");
    }

    ErrorNotifier(String event, String value, Context context) {
        Log.i(TAG, event + ": " + value + " (" + context.getPackageName() + ")");
    }
}

/*
 * Logging entry points with empty bodies, so every call is discarded.
 */
package ru.pribedex.andrey;

import android.content.Context;

public class DebugLog {

    public static void log(String text) {
    }

    public static void logWithContext(String text, Context context) {
    }
}

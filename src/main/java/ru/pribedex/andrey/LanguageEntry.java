/*
 * Pairs a language code with a selection flag that can change and starts out false.
 */
package ru.pribedex.andrey;

/**
 * A language of the station list and whether its flag is selected.
 */
class LanguageEntry {
    final String code;
    boolean selected;

    LanguageEntry(String code) {
        this.code = code;
    }
}

/*
 * Tracks which one of six language codes is selected, mirrors that choice on up to six flag
 * buttons and filters the shared MainActivity.stations list by it. applyLanguage is the one place
 * that changes the selection: it marks the matching entry, if any, clears the rest and sets
 * touched or plain flag images. The constructor picks the initial language before any buttons
 * exist, so setButtons reapplies the selection once they are attached. filterStations switches the
 * selection when needed and rebuilds the cached list on every call.
 */
package ru.pribedex.andrey;

import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class LanguageSelector {
    /**
     * The selected flags in this array are the selection state; after applyLanguage at most one
     * entry is true, since the codes are distinct.
     */
    private LanguageEntry languages[] = {new LanguageEntry("ru"), new LanguageEntry("sr"), new LanguageEntry("en"),
            new LanguageEntry("ro"), new LanguageEntry("el"), new LanguageEntry("myradio") };

    /**
     * Buttons stay null until setButtons; buttonFor then returns null and applyLanguage skips the
     * image update.
     */
    private ImageButton ruButton;
    private ImageButton srButton;
    private ImageButton roButton;
    private ImageButton elButton;
    private ImageButton enButton;
    private ImageButton myRadioButton;

    /**
     * Maps a code to its button; an unknown code gives null.
     */
    private ImageButton buttonFor(String lang) {
        switch(lang) {
            case "ru":
                return ruButton;
            case "sr":
                return srButton;
            case "ro":
                return roButton;
            case "el":
                return elButton;
            case "en":
                return enButton;
            case "myradio":
                return myRadioButton;
            default:
                return null;
        }
    }

    /**
     * Returns false for a code not in the array, so stations whose language is unknown are never
     * included by filterStations.
     */
    private boolean isSelected(String language) {
        for (LanguageEntry lang: languages) {
            if (lang.code.equals(language))
                return lang.selected;
        }
        return false;
    }

    /**
     * Returns 0 for an unknown code; applyLanguage only calls it with codes taken from the array.
     */
    private int touchedFlagFor(String lang) {
        switch (lang) {
            case "ru":
                return R.drawable.flag_ru_touched;
            case "sr":
                return R.drawable.flag_sr_touched;
            case "ro":
                return R.drawable.flag_ro_touched;
            case "el":
                return R.drawable.flag_el_touched;
            case "en":
                return R.drawable.flag_en_touched;
            case "myradio":
                return R.drawable.flag_myradio_touched;
            default:
                return 0;
        }
    }

    private void applyLanguage(String language) {
        // A null or empty code falls back to "ru"; an unknown non-empty code leaves no entry
        // selected and every flag plain.
        if (language == null || language.length() == 0) {
            language = "ru";
        }
        for (int i = 0; i < languages.length; i++) {
            ImageButton button;
            if (languages[i].code.equals(language)) {
                languages[i].selected = true;
                button = buttonFor(languages[i].code);
                if (button != null)
                    button.setBackgroundResource(touchedFlagFor(languages[i].code));
            } else {
                languages[i].selected = false;
                button = buttonFor(languages[i].code);
                if (button != null)
                    button.setBackgroundResource(flagFor(languages[i].code));
            }
        }
    }


    // storage for stations list filtered by the current language
    private List<Station> stations;


    LanguageSelector(String selectedLang) {
        if (selectedLang != null)
            applyLanguage(selectedLang);
        else
            applyLanguage("ru");
    }

    void setButtons(ImageButton ru, ImageButton sr, ImageButton ro, ImageButton el, ImageButton en, ImageButton myRadio) {
        ruButton = ru;
        srButton = sr;
        roButton = ro;
        elButton = el;
        enButton = en;
        myRadioButton = myRadio;
        // Reapplies the current selection so the new buttons show the right flags; if nothing is
        // selected, the empty code falls back to "ru".
        applyLanguage(getSelectedLanguage());
    }

    public String getSelectedLanguage() {
        for (LanguageEntry lang: languages) {
            if (lang.selected)
                return lang.code;
        }
        // Empty when no entry is selected, for example after an unknown code was applied.
        return "";
    }

    /**
     * Returns 0 for an unknown code, like touchedFlagFor.
     */
    private int flagFor(String lang) {
        switch(lang) {
            case "ru":
                return R.drawable.flag_ru;
            case "sr":
                return R.drawable.flag_sr;
            case "ro":
                return R.drawable.flag_ro;
            case "el":
                return R.drawable.flag_el;
            case "en":
                return R.drawable.flag_en;
            case "myradio":
                return R.drawable.flag_myradio;
            default:
                return 0;
        }
    }

    /**
     * Example: with "en" selected, filterStations("sr") selects "sr", then keeps only stations
     * whose language is "sr", in their order in MainActivity.stations. A null shared list gives an
     * empty result.
     */
    List<Station> filterStations(String targetLanguage) {
        if (!isSelected(targetLanguage)) {
            applyLanguage(targetLanguage);
        }
        // A new list is built on every call and replaces the cached one.
        stations = new ArrayList<>();
        if (MainActivity.stations != null) {
            for (int position = 0; position < MainActivity.stations.size(); position++) {
                Station station = MainActivity.stations.get(position);
                if (isSelected(station.language)) {
                    stations.add(station);
                }
            }
        }
        return stations;
    }

    /**
     * Recomputes instead of returning the cache; with nothing selected, "" is applied and falls
     * back to "ru".
     */
    List<Station> getStations() {
        return filterStations(getSelectedLanguage());
    }

    /**
     * Compare two stations for sorting by name; names starting below the Cyrillic 'А'
     * are sorted after the Cyrillic ones
     */
    public static class NameComparator implements Comparator<Station> {
        public int compare(Station left, Station right) {
            String leftName = left.name;
            String rightName = right.name;
            if (left.name.charAt(0) < 1040) leftName = '\u0450' + leftName;
            if (right.name.charAt(0) < 1040) rightName = '\u0450' + rightName;
            return leftName.compareTo(rightName);
        }
    }


    /**
     * Compare two stations by sort key, in reverse order
     */
    public static class ReverseFieldComparator implements Comparator<Station> {
        public int compare(Station left, Station right) {
            // Arguments are swapped to give descending order by sortKey.
            return  right.sortKey.compareTo(left.sortKey);
        }
    }

}

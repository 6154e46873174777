/*
 * Builds list rows from station names, optionally adds each station's nowPlaying text, and marks
 * the selected station in grey. With now-playing enabled, the constructor starts one
 * RadioInfoFetcher per station right away; release stops them and forgets them.
 */
package ru.pribedex.andrey;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stations of the list, the selected one marked; with now-playing in the list, each station's
 * text is fetched and shown under its name.
 */
class StationAdapter extends ArrayAdapter<Station> {
    final LanguageSelector flagManager;
    /**
     * An index in MainActivity's station numbering, compared through indexOfStation, not a
     * position in this adapter.
     */
    final int selectedIndex;
    final boolean nowPlayingInStationsList;
    private final List<RadioInfoFetcher> fetchers = new ArrayList<>();

    StationAdapter(Context context, int resource, int textViewResourceId, List<Station> stations,
                   LanguageSelector flagManager, int selectedIndex, ListActivity activity,
                   boolean nowPlayingInStationsList) {
        super(context, resource, textViewResourceId, stations);
        this.flagManager = flagManager;
        this.selectedIndex = selectedIndex;
        this.nowPlayingInStationsList = nowPlayingInStationsList;
        if (nowPlayingInStationsList) {
            for (Station station : stations) {
                RadioInfoFetcher fetcher = new RadioInfoFetcher(station, activity);
                fetchers.add(fetcher);
                fetcher.startUpdates(station);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on the row resource and textViewResourceId producing a TextView.
        TextView view = (TextView) super.getView(position, convertView, parent);
        Station station = getItem(position);
        String text = station.name;
        // A second line appears only when the option is on and the station's text is not empty.
        if (nowPlayingInStationsList && station.nowPlaying.length() > 0) text += "\n" + station.nowPlaying;
        view.setText(text);
        view.setBackgroundColor(MainActivity.indexOfStation(station) == selectedIndex ? Color.LTGRAY : Color.TRANSPARENT);
        return view;
    }

    /**
     * Stops the now-playing fetches.
     */
    void release() {
        for (RadioInfoFetcher fetcher : fetchers) fetcher.stop();
        // Clearing the list makes a repeated release do nothing.
        fetchers.clear();
    }
}

/*
 * Saves the playing track title as a note. When the player has a non-empty nowPlaying title that
 * is not yet in MainActivity.notes, it appends the title and creates an ErrorNotifier tagged
 * "note". It then rewrites the whole notes list to the activity preferences as a JSON array under
 * "notes".
 */
package ru.pribedex.andrey;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NoteClickListener implements View.OnClickListener {
    final MainActivity activity;

    NoteClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if ((this.activity.player != null) && (this.activity.player.station.nowPlaying.length() > 0) ) {
            if (this.activity.trackEvents) { this.activity.trackEvent("click"); }
            // The check uses String equality, so each title is stored once and a repeat click only
            // shows the toast.
            if (!MainActivity.notes.contains(this.activity.player.station.nowPlaying)) {
                MainActivity.notes.add(this.activity.player.station.nowPlaying);
                new ErrorNotifier("note", this.activity.player.station.nowPlaying, this.activity);
                // The array is rebuilt in full each time, so notes "A" and "B" become
                // [{"note":"A"},{"note":"B"}] and replace the stored string.
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < MainActivity.notes.size(); i++) {
                    JSONObject noteObject = new JSONObject();
                    try {
                        noteObject.put("note", MainActivity.notes.get(i));
                        jsonArray.put(noteObject);
                    } catch (JSONException e) { e.printStackTrace(); }
                }
                if (jsonArray.length() > 0) {
                    SharedPreferences.Editor ed = this.activity.preferences.edit();
                    ed.putString("notes", jsonArray.toString());
                    ed.apply();
                }
            }
        }
        // This sits outside both checks, so it also appears when the player is null, nothing is
        // playing or the title was already saved.
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.added_to_notes), Toast.LENGTH_SHORT).show();
    }
}

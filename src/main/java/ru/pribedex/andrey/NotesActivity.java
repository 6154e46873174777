/*
 * Shows the saved notes, one TextView each, and empties them on request. loadNotes reads the JSON
 * array under "notes" in the settings preferences. onCreate refreshes MainActivity.notes from it
 * before building the views, so the shared list and the screen match.
 */
package ru.pribedex.andrey;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The saved notes: a long press copies one, the delete button empties them.
 */
public class NotesActivity extends AppCompatActivity {
    SharedPreferences preferences;
    LinearLayout container;

    /**
     * The notes as NoteClickListener saves them: an array of {"note": title}.
     */
    static ArrayList<String> loadNotes(SharedPreferences preferences) {
        ArrayList<String> notes = new ArrayList<>();
        try {
            // A missing key reads as "[]"; on a parse error the notes read so far are returned.
            JSONArray array = new JSONArray(preferences.getString("notes", "[]"));
            for (int i = 0; i < array.length(); i++) notes.add(array.getJSONObject(i).getString("note"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return notes;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        setTitle(R.string.notes);
        try { getSupportActionBar().setDisplayHomeAsUpEnabled(true); }
        catch (NullPointerException e) { e.printStackTrace(); }
        preferences = getSharedPreferences("SettingsActivity", MODE_PRIVATE);
        MainActivity.notes = loadNotes(preferences);
        container = (LinearLayout) findViewById(R.id.notes_container);
        for (String note : MainActivity.notes) {
            TextView view = new TextView(this);
            view.setText(note);
            // setTextSize with a float uses scaled pixels; the padding is in raw pixels.
            view.setTextSize(18);
            view.setPadding(16, 16, 16, 16);
            view.setOnLongClickListener(new CopyTextLongClickListener(this));
            container.addView(view);
        }
        findViewById(R.id.deleteButton).setOnClickListener(new DeleteNotesListener(this));
    }

    /**
     * Empties the notes, on the screen and saved.
     */
    void resetAdapter() {
        // The shared list, the saved key and the views are all cleared, so MainActivity and any
        // later start see no notes.
        MainActivity.notes.clear();
        preferences.edit().remove("notes").apply();
        container.removeAllViews();
    }
}

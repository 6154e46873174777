/*
 * Edits the user's own stations. loadEntries turns the JSON saved under "stations" into Station
 * objects through makeEntry, and MainActivity appends them to the full list. This screen keeps its
 * own copy in entries, and addEntry appends to it from the two fields. saveChanges writes the copy
 * back and puts it into MainActivity.stations. Nothing reaches storage or the list until
 * saveChanges runs.
 */
package ru.pribedex.andrey;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The user's own stations: a name and a stream url each, listed under the my-radio flag.
 */
public class MyRadioActivity extends AppCompatActivity {
    /**
     * A blank Station waiting to be filled; addEntry replaces it after use, so the next entry is a
     * new object.
     */
    static Station newEntry = new Station();
    List<Station> entries;
    EditText nameField;
    EditText urlField;

    static Station makeEntry(Station entry, String name, String url) {
        // The id comes from the url, so two entries with the same url share an id, and
        // findStationIndex finds the first one.
        entry.id = "myradio:" + url;
        entry.name = name;
        // The "myradio" language marks own stations; saveChanges relies on it to remove them.
        entry.language = "myradio";
        // One stream with an empty name, which the bitrate button shows as the generic word.
        entry.streams = new Station.Stream[]{new Station.Stream("", url)};
        return entry;
    }

    static List<Station> loadEntries(Context context) {
        List<Station> entries = new ArrayList<>();
        try {
            // A missing key reads as "[]" and gives an empty list; on a parse error the entries
            // read before it are kept.
            JSONArray array = new JSONArray(context.getSharedPreferences("MyRadioActivity", MODE_PRIVATE).getString("stations", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                entries.add(makeEntry(new Station(), item.getString("name"), item.getString("url")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entries;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_radio);
        setTitle(R.string.my_radio);
        // A missing action bar is only logged.
        try { getSupportActionBar().setDisplayHomeAsUpEnabled(true); }
        catch (NullPointerException e) { e.printStackTrace(); }
        entries = loadEntries(this);
        nameField = (EditText) findViewById(R.id.nameField);
        urlField = (EditText) findViewById(R.id.urlField);
        findViewById(R.id.saveButton).setOnClickListener(new SaveClickListener(this));
        findViewById(R.id.okButton).setOnClickListener(new ConfirmClickListener(this));
        findViewById(R.id.cancelButton).setOnClickListener(new CancelClickListener(this));
    }

    /**
     * Fills the entry from the fields and adds it; without a name and a url nothing is added.
     */
    void addEntry(Station entry) {
        String name = nameField.getText().toString().trim();
        String url = urlField.getText().toString().trim();
        // For example, a name made only of spaces trims to empty, and nothing is added.
        if (name.length() == 0 || url.length() == 0) return;
        entries.add(makeEntry(entry, name, url));
        newEntry = new Station();
        nameField.setText("");
        urlField.setText("");
    }

    /**
     * Saves the entries and puts them in the station list in place of the earlier ones.
     */
    void saveChanges() {
        JSONArray array = new JSONArray();
        try {
            for (Station entry : entries) {
                // Only the name and the first stream's url are saved; makeEntry rebuilds the rest
                // on load.
                array.put(new JSONObject().put("name", entry.name).put("url", entry.streams[0].url));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // commit writes before returning, so a following loadEntries reads the new list.
        getSharedPreferences("MyRadioActivity", MODE_PRIVATE).edit().putString("stations", array.toString()).commit();
        if (MainActivity.stations != null) {
            // All own stations are removed first, so none is listed twice.
            for (Iterator<Station> it = MainActivity.stations.iterator(); it.hasNext(); ) {
                if (it.next().language.equals("myradio")) it.remove();
            }
            MainActivity.stations.addAll(entries);
            // The list is sorted again, so indexes held elsewhere may move; MainActivity.onResume
            // looks the playing station up again.
            MainActivity.refreshList();
        }
    }
}

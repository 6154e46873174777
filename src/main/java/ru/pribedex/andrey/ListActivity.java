/*
 * Screen for picking a radio station. onCreate reads the orientation, the now-playing option and
 * the player name from the settings preferences, and loads per-station usage counters into the
 * shared MainActivity.stations. It then restores the last chosen flag through a LanguageSelector,
 * whose station list fills the ListView. If that list is empty, the activity returns RESULT_OK
 * with its launching intent and finishes. onPause saves the selected flag and releases the
 * adapter.
 */
package ru.pribedex.andrey;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.List;

public class ListActivity extends AppCompatActivity {

    private ImageButton flagRuButton;
    private ImageButton flagSrButton;
    private ImageButton flagRoButton;
    private ImageButton flagElButton;
    private ImageButton flagEnButton;
    private ImageButton flagMyRadioButton;
    LanguageSelector flagManager;
    public ListView listView;
    Station selectedStation;
    public SharedPreferences prefs;
    public SharedPreferences settingsPrefs;
    StationAdapter stationAdapter;
    private int selectedIndex;
    private boolean nowPlayingInStationsList;
    private String playerName;


    /**
     * Shows the string resource id in an alert dialog with one OK button handled by
     * NoOpDialogListener.
     */
    void showAlert(int id) {
        String msg = this.getResources().getString(id);
        AlertDialog.Builder builder = new AlertDialog.Builder( this );
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new NoOpDialogListener(this) );
        builder.show();
    }

    /**
     * Releases the adapter only when the now-playing option is on, and skips a null adapter; with
     * the option off the old adapter is left as it is.
     */
    void resetAdapter() {
        if( nowPlayingInStationsList ) {
            if (stationAdapter != null) stationAdapter.release();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getExtras returns null when the intent has no extras, and the caught
        // NullPointerException gives -1. If extras exist but lack the key, getInt yields 0, not
        // -1.
        Bundle extras = getIntent().getExtras();
        try {
            selectedIndex = extras.getInt("selected_station_index");
        } catch( NullPointerException e ) { selectedIndex = -1; }

        settingsPrefs = getSharedPreferences("SettingsActivity", MODE_PRIVATE);
        int autorotate = settingsPrefs.getInt("autorotate", SettingsActivity.defaultAutorotate);
        nowPlayingInStationsList = settingsPrefs.getBoolean(
                "now_playing_in_stations_list", SettingsActivity.defaultNowPlayingInStationsList);
        playerName = settingsPrefs.getString("player", SettingsActivity.defaultPlayer);
        // A value of -1 leaves orientation to the system and 1 locks portrait; any other value,
        // such as 0, keeps the activity's default.
        if( autorotate == -1 ) { setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED); }
        if( autorotate == 1 ) { setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // getSupportActionBar returns null when the theme has no action bar, so the up arrow is
        // skipped and only the trace is printed.
        try { getSupportActionBar().setDisplayHomeAsUpEnabled(true); }
        catch( NullPointerException e ) { e.printStackTrace(); }

        setTitle( getResources().getString(R.string.select_radio) );

        // Counters come from keys such as "usage_counter_42" for a station with id 42, and default
        // to 0 for stations never counted.
        if( MainActivity.stations != null )
            for(int i=0, size=MainActivity.stations.size(); i<size; i++) {
                Station station = MainActivity.stations.get(i);
                station.usageCounter = settingsPrefs.getInt("usage_counter_" + station.id, 0);
            }

        prefs = getSharedPreferences("ListActivity", MODE_PRIVATE);
        // A saved flag wins; with none saved, the current app language is used.
        flagManager = new LanguageSelector(
                prefs.getString("flag", LocaleHelper.getLanguage(getApplicationContext()))
        );
        DebugLog.log("ListActivity creating");
        flagRuButton = (ImageButton) findViewById(R.id.flag_ru);
        flagSrButton = (ImageButton) findViewById(R.id.flag_sr);
        flagRoButton = (ImageButton) findViewById(R.id.flag_ro);
        flagElButton = (ImageButton) findViewById(R.id.flag_el);
        flagEnButton = (ImageButton) findViewById(R.id.flag_en);
        flagMyRadioButton = (ImageButton) findViewById(R.id.flag_myradio);
        if( flagManager == null )
            flagManager = new LanguageSelector(LocaleHelper.getLanguage(this));
        flagManager.setButtons(flagRuButton, flagSrButton, flagRoButton,
                flagElButton, flagEnButton, flagMyRadioButton);

        listView = (ListView) findViewById(R.id.listView);
        List<Station> list = flagManager.getStations();
        if( list.size() > 0 ) {
            setStations( list );
        } else {
            // An empty list closes the screen at once, setting the result on the parent activity
            // when there is one, and otherwise on this activity.
            Intent intent = getIntent();
            if (getParent() == null) {
                setResult(android.app.Activity.RESULT_OK, intent);
            } else {
                getParent().setResult(android.app.Activity.RESULT_OK, intent);
            }
            finish();
        }

        // These listeners are attached even on the empty-list path, after finish has been called.
        flagRuButton.setOnClickListener(new RuClickListener(this));
        flagSrButton.setOnClickListener(new SrClickListener(this));
        flagRoButton.setOnClickListener(new RoClickListener(this));
        flagElButton.setOnClickListener(new ElClickListener(this));
        flagEnButton.setOnClickListener(new EnClickListener(this));
        flagMyRadioButton.setOnClickListener(new MyRadioClickListener(this));
        listView.setOnItemClickListener(new StationClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLog.log("ListActivity onDestroy");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch( item.getItemId() ) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is stored under the same "flag" key that onCreate reads back.
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("flag", flagManager.getSelectedLanguage());
        // apply writes in the background and is only available from Gingerbread on, so older
        // systems fall back to the blocking commit.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ) { ed.apply(); } else { ed.commit(); }
        resetAdapter();
        DebugLog.log("ListActivity onPause");
    }

    /**
     * Does nothing until listView is bound in onCreate. The activity is passed twice, once as
     * context and once as owner, along with selectedIndex, flagManager and the now-playing option.
     */
    void setStations( List<Station> stations ) {
        if (listView != null) {
            // The old adapter is released before its replacement is built, under the same
            // now-playing condition as in onPause.
            resetAdapter();
            stationAdapter = new StationAdapter(
                    this, android.R.layout.simple_list_item_1,
                    android.R.id.text1, stations, flagManager,
                    selectedIndex, this, nowPlayingInStationsList );
            listView.setAdapter( stationAdapter );
        }
    }
}

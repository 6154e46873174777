/*
 * Shows the app settings, read from the private SettingsActivity preferences, and stages changes
 * in one editor shared by the click handlers and listeners. onCreate loads each stored value, or
 * the class default, into its control and attaches the listeners; onClick only puts values into
 * the editor. onPause adds the current buffer and sleep values and commits everything at once, so
 * nothing staged reaches the preferences before the screen pauses.
 */
package ru.pribedex.andrey;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * The settings; what is changed here is staged in the editor and saved when the screen closes.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * 1 keeps the screens in portrait, -1 lets them turn.
     */
    static final int defaultAutorotate = 1;
    static final boolean defaultNowPlayingInStationsList = false;
    /**
     * "streaming" for the streaming player, "mediaplayer" for the platform's MediaPlayer.
     */
    static final String defaultPlayer = "streaming";

    SharedPreferences preferences;
    /**
     * Shared by onClick, onPause and the listeners built with this activity; readers of
     * preferences see staged values only after the commit in onPause.
     */
    SharedPreferences.Editor editor;
    BufferBar bufferBar;
    SleepBar sleepBar;

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the context so this screen's resources follow the language chosen through
        // LocaleHelper.
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(R.string.settings);
        // A missing action bar skips only the up arrow and does not stop the screen.
        try { getSupportActionBar().setDisplayHomeAsUpEnabled(true); }
        catch (NullPointerException e) { e.printStackTrace(); }
        preferences = getSharedPreferences("SettingsActivity", MODE_PRIVATE);
        editor = preferences.edit();

        // languageRadios and languages are parallel: the radio at index i stands for the code at
        // index i, so both arrays must keep the same order and length.
        int[] languageRadios = {R.id.ruLangRadio, R.id.srLangRadio, R.id.roLangRadio, R.id.elLangRadio, R.id.enLangRadio};
        String[] languages = {"ru", "sr", "ro", "el", "en"};
        for (int i = 0; i < languages.length; i++) {
            RadioButton radio = (RadioButton) findViewById(languageRadios[i]);
            // Only the radio whose code equals the current language is checked; with any other
            // language none is.
            radio.setChecked(languages[i].equals(LocaleHelper.getLanguage(this)));
            radio.setOnClickListener(new LanguageClickListener(this));
        }
        // Any stored value other than vertical, or no value at all, selects the horizontal radio.
        boolean vertical = preferences.getString("volume_bar_orientation", "horizontal").equals("vertical");
        ((RadioButton) findViewById(vertical ? R.id.verticalRadio : R.id.horizontalRadio)).setChecked(true);
        findViewById(R.id.horizontalRadio).setOnClickListener(new VolumeOrientationClickListener(this));
        findViewById(R.id.verticalRadio).setOnClickListener(new VolumeOrientationClickListener(this));

        bufferBar = (BufferBar) findViewById(R.id.bufferBar);
        // The value is set before the label is attached, so setTextView writes the label for the
        // value already set.
        bufferBar.setValue(preferences.getInt("buffer", BufferBar.defaultValue));
        bufferBar.setTextView((TextView) findViewById(R.id.bufferLabel));
        bufferBar.setOnSeekBarChangeListener(new BufferSeekBarListener(this));
        sleepBar = (SleepBar) findViewById(R.id.sleepBar);
        sleepBar.setValue(preferences.getInt("time_to_sleep", SleepBar.defaultValue));
        sleepBar.setTextView((TextView) findViewById(R.id.sleepLabel));
        sleepBar.setOnSeekBarChangeListener(new SettingsSeekBarListener(this));

        CheckBox autorotate = (CheckBox) findViewById(R.id.autorotateCheck);
        // A stored -1 means rotation is allowed, so the box is checked only for -1; the default 1
        // leaves it unchecked.
        autorotate.setChecked(preferences.getInt("autorotate", defaultAutorotate) == -1);
        autorotate.setOnClickListener(this);
        CheckBox nowPlaying = (CheckBox) findViewById(R.id.nowPlayingCheck);
        nowPlaying.setChecked(preferences.getBoolean("now_playing_in_stations_list", defaultNowPlayingInStationsList));
        nowPlaying.setOnClickListener(this);
        boolean mediaPlayer = preferences.getString("player", defaultPlayer).equals("mediaplayer");
        ((RadioButton) findViewById(mediaPlayer ? R.id.mediaPlayerRadio : R.id.streamingRadio)).setChecked(true);
        findViewById(R.id.streamingRadio).setOnClickListener(this);
        findViewById(R.id.mediaPlayerRadio).setOnClickListener(this);
    }

    /**
     * Stages rotation, now-playing in the list and the player.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Checking the box stages -1 and unchecking it stages 1, which is how onCreate reads the
        // value back.
        if (id == R.id.autorotateCheck) editor.putInt("autorotate", ((CheckBox) v).isChecked() ? -1 : 1);
        if (id == R.id.nowPlayingCheck) editor.putBoolean("now_playing_in_stations_list", ((CheckBox) v).isChecked());
        if (id == R.id.streamingRadio) editor.putString("player", "streaming");
        if (id == R.id.mediaPlayerRadio) editor.putString("player", "mediaplayer");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The bars are read only here, not on each move, so their last positions are saved
        // together with whatever onClick staged.
        editor.putInt("buffer", bufferBar.getValue());
        editor.putInt("time_to_sleep", sleepBar.getValue());
        // commit writes synchronously, so a screen that reads these preferences after this pause
        // sees the new values.
        editor.commit();
    }

    /**
     * Shows the string resource id in a dialog with a single OK button.
     */
    void showMessage(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(id));
        builder.setPositiveButton("OK", new EmptyDialogClickListener(this));
        builder.show();
    }
}

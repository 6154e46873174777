/*
 * Runs the main screen. onCreate reads settings, stations, notes and the saved language, connects
 * every button to its listener, subscribes to the player's local broadcasts, asks the database
 * once for the blog, and starts and binds the MyPlayer service. Much of the state is static so
 * other screens and the service can reach it. stations is the full sorted list that every station
 * index points into, and isReady combines it with playerReady. Once player is set, onPlayerBound
 * shows the station and replays the last one. playStation, the sleep timer and the volume bar then
 * act through player.
 */
package ru.pribedex.andrey;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The main screen: the station, its now-playing text, the player's buttons and the ways to the
 * other screens.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The full station list, bundled stations first and then own stations, sorted by refreshList;
     * MyPlayer.stationIndex, findStationIndex and skipStation all index into it, so every re-sort
     * can move indexes.
     */
    static List<Station> stations;
    static ArrayList<String> notes = new ArrayList<>();
    static BlogEntry[] blogEntries;
    /**
     * Date of the newest entry the user has seen, compared by onEntriesLoaded; it is 0 when never
     * saved, so any entry with a positive date marks the page button.
     */
    static long lastBlogEntryDateViewed;
    /**
     * Language code that skipStation matches against Station.language.
     */
    static String selectedLanguage;
    /**
     * Set by onPlayerBound and cleared in onDestroy; isReady also needs stations to be non-null.
     */
    static boolean playerReady;
    /**
     * Read only by isPaid; it stays null until onCreate sets it.
     */
    private static g.a.a.a.n proxy;

    MyPlayer player;
    private final PlayerConnection connection = new PlayerConnection(this);
    private final MainScreenReceiver receiver = new MainScreenReceiver(this);
    final Handler handler = new Handler(Looper.getMainLooper());
    SharedPreferences preferences;
    AudioManager audioManager;
    /**
     * Id of the last played station; read from preferences in onCreate and replayed once the
     * player is bound.
     */
    String lastStation;
    boolean autoplay = true;
    boolean clickSoundOn = true;
    boolean trackEvents = true;
    private SoundPool soundPool;
    private final Map<String, Integer> sounds = new HashMap<>();

    View contentView;
    TextView stationName;
    TextView nowPlayingText;
    Button playButton;
    Button bitrateButton;
    View timerButton;
    View radioButton;
    View pageButton;
    View notesButton;
    View speechButton;
    SeekBar volumeIndicator;

    final Handler sleepHandler = new Handler(Looper.getMainLooper());
    final Handler fadeHandler = new Handler(Looper.getMainLooper());
    final Runnable sleepRunnable = new SleepTimerRunnable(this);
    final Runnable fadeRunnable = new VolumeFadeRunnable(this);
    boolean sleepTimerOn;
    /**
     * Goes negative while the fade runs, which is how stopSleepTimer tells that a fade was cut
     * short.
     */
    long sleepTimeLeft;
    /**
     * The player's full volume, where a fade starts from.
     */
    float currentVolume = 1f;
    float fadeVolume;
    /**
     * The volume stopSleepTimer gives back to the player when a fade stops early.
     */
    float playerVolume;

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping here, before any resource is read, makes every string on this screen follow the
        // chosen language.
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        preferences = getSharedPreferences("SettingsActivity", MODE_PRIVATE);
        // The orientation is requested before super.onCreate and the layout: -1 lets it follow the
        // sensor, 1 holds portrait, and any other value keeps what the manifest sets.
        int autorotate = preferences.getInt("autorotate", SettingsActivity.defaultAutorotate);
        if (autorotate == -1) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if (autorotate == 1) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The manifest's label is read in the device's language; the title follows the app's.
        setTitle(R.string.app_name);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        proxy = MainApplication.fromActivity(this).getProxy();
        soundPool = new SoundPool.Builder().build();
        // The load id is stored under "click", the only name that playSound can use.
        sounds.put("click", soundPool.load(this, R.raw.click, 1));
        // Stations must be loaded before the player binds, because the player and the saved last
        // station index into this list.
        loadStations();
        notes = NotesActivity.loadNotes(preferences);
        lastBlogEntryDateViewed = preferences.getLong("last_blog_entry_date_viewed", 0);
        lastStation = preferences.getString("last_station", null);
        // Reads the list screen's saved flag and falls back to the app language; "myradio" is the
        // flag for own stations.
        String flag = getSharedPreferences("ListActivity", MODE_PRIVATE).getString("flag", LocaleHelper.getLanguage(this));
        // As MyRadioClickListener does: own stations are no skip language.
        selectLanguage(flag.equals("myradio") ? Locale.getDefault().getLanguage() : flag);

        stationName = (TextView) findViewById(R.id.stationName);
        nowPlayingText = (TextView) findViewById(R.id.nowPlaying);
        playButton = (Button) findViewById(R.id.playButton);
        bitrateButton = (Button) findViewById(R.id.bitrateButton);
        timerButton = findViewById(R.id.timerButton);
        radioButton = findViewById(R.id.radioButton);
        pageButton = findViewById(R.id.pageButton);
        notesButton = findViewById(R.id.notesButton);
        speechButton = findViewById(R.id.speechButton);
        contentView = pageButton;

        stationName.setOnClickListener(new StationUrlClickListener(this));
        playButton.setOnClickListener(new PlayButtonListener(this));
        bitrateButton.setOnTouchListener(new BitrateButtonTouchListener(this));
        timerButton.setOnClickListener(new SleepButtonClickListener(this));
        findViewById(R.id.noteButton).setOnClickListener(new NoteClickListener(this));
        radioButton.setOnClickListener(new OpenListClickListener(this));
        // Buttons with both listeners get the click only when their touch listener leaves the
        // event unconsumed.
        radioButton.setOnTouchListener(new RadioButtonTouchListener(this));
        pageButton.setOnClickListener(new OpenScreenClickListener(this, BlogActivity.class));
        pageButton.setOnTouchListener(new PageButtonTouchListener(this));
        notesButton.setOnClickListener(new OpenScreenClickListener(this, NotesActivity.class));
        notesButton.setOnTouchListener(new NotesButtonTouchListener(this));
        speechButton.setOnClickListener(new OpenScreenClickListener(this, MyRadioActivity.class));
        speechButton.setOnTouchListener(new SpeechButtonTouchListener(this));
        findViewById(R.id.settingsButton).setOnClickListener(new MainActivityClickListener(this));

        // One receiver handles state changes, now-playing text and commands; onDestroy must
        // unregister it.
        IntentFilter filter = new IntentFilter(PlaybackActions.STATE_CHANGED);
        filter.addAction(PlaybackActions.NOW_PLAYING_LOADED);
        filter.addAction(PlaybackActions.COMMAND);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        // A single read of the blog node; BlogLoader receives the result.
        new DatabaseReference(getString(R.string.server) + "/db").child("blog")
                .addListenerForSingleValueEvent(new BlogLoader(this));

        // Starting the service before binding keeps it running after onDestroy unbinds, so
        // playback outlives the screen.
        Intent intent = new Intent(this, MyPlayer.class);
        startService(intent);
        bindService(intent, connection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bar is rebuilt each time because the orientation setting or the system volume may
        // have changed while another screen was open.
        setupVolumeBar();
        // A save of own stations sorts the list anew: the index follows the station played.
        if (player != null && player.station.id != null) player.stationIndex = findStationIndex(player.station.id);
        // Checks the page button again against lastBlogEntryDateViewed when returning from another
        // screen.
        if (blogEntries != null) onEntriesLoaded();
    }

    @Override
    protected void onDestroy() {
        // The timer stops first, while player is still set, so a fade that was cut short gives the
        // volume back.
        stopSleepTimer();
        // Drops pending posts, such as LastStationRunnable, so none runs on a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // isReady returns false while no main screen is bound.
        playerReady = false;
        unbindService(connection);
        soundPool.release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK and a selected_index extra plays; the picked station
        // starts again from its first stream.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.hasExtra("selected_index") && player != null) {
            playStation(data.getIntExtra("selected_index", -1), true);
        }
    }

    void onPlayerBound() {
        playerReady = true;
        setupVolumeBar();
        showStation();
        // Posting the replay lets the binding callback finish before playback starts.
        if (lastStation != null) handler.post(new LastStationRunnable(this));
    }

    /**
     * Reads the station list and the user's own stations, sorted as the list shows them.
     */
    void loadStations() {
        // A new list replaces the old one, so indexes taken from the old list no longer apply.
        stations = new ArrayList<>();
        try (InputStream in = getResources().openRawResource(R.raw.stations)) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, and the loop also stops when it returns 0.
            for (int n; (n = in.read(buffer)) > 0; ) data.write(buffer, 0, n);
            JSONArray list = new JSONArray(new String(data.toByteArray(), StandardCharsets.UTF_8));
            for (int i = 0; i < list.length(); i++) {
                stations.add(new Station(list.getJSONObject(i), getString(R.string.server)));
            }
        } catch (IOException | JSONException e) {
            // A read or parse failure is logged and keeps the stations added so far; own stations
            // are still appended below.
            new ErrorNotifier("Station list: " + e.getMessage(), this);
        }
        stations.addAll(MyRadioActivity.loadEntries(this));
        refreshList();
    }

    /**
     * Shows the bar of the orientation that the settings name, at the music volume.
     */
    void setupVolumeBar() {
        boolean vertical = preferences.getString("volume_bar_orientation", "horizontal").equals("vertical");
        // Both bars are in the layout. The unused bar is hidden and loses its listener, so only
        // one bar drives the volume. For example, "vertical" hides volumeBarHorizontal.
        SeekBar hidden = (SeekBar) findViewById(vertical ? R.id.volumeBarHorizontal : R.id.volumeBarVertical);
        hidden.setVisibility(View.GONE);
        hidden.setOnSeekBarChangeListener(null);
        volumeIndicator = (SeekBar) findViewById(vertical ? R.id.volumeBarVertical : R.id.volumeBarHorizontal);
        volumeIndicator.setVisibility(View.VISIBLE);
        // The range matches the music stream's own steps, so each step of progress is one step of
        // system volume.
        volumeIndicator.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeIndicator.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Without a player no listener is set; onPlayerBound runs this again to add it.
        if (player != null) volumeIndicator.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
    }

    /**
     * Plays a station of the full list, on its first stream when fromStart, at the volume kept
     * for it.
     */
    void playStation(int index, boolean fromStart) {
        // When fromStart is false, the earlier streamIndex is kept, and it must exist in the new
        // station's streams.
        if (fromStart) player.streamIndex = 0;
        player.playStation(index);
        Station station = stations.get(index);
        lastStation = station.id;
        // Headset and speaker volumes are stored apart, and a negative value leaves the bar
        // unchanged; for example, with a headset plugged in and headsetVolume 7, progress becomes
        // 7.
        int volume = audioManager.isWiredHeadsetOn() ? station.headsetVolume : station.volume;
        if (volume >= 0) volumeIndicator.setProgress(volume);
        showStation();
    }

    /**
     * The station's name, its stream on the bitrate button and the play button's word.
     */
    void showStation() {
        if (player == null) return;
        stationName.setText(player.station.name);
        // An empty stream name shows the generic bitrate word instead.
        if (player.currentStream != null) bitrateButton.setText(player.currentStream.name.length() > 0 ? player.currentStream.name : getString(R.string.bitrate));
        // Buffering counts as playing, so the button offers pause while the stream is connecting.
        playButton.setText(player.isPlaying() ? R.string.pause : R.string.play);
    }

    void playSound(String name) {
        // The name must be one loaded in onCreate; only "click" is loaded.
        soundPool.play(sounds.get(name), 1, 1, 0, 0, 1);
    }

    void trackEvent(String event) {
        new ErrorNotifier("event", event, this);
    }

    void handleButtonClick() {
        if (clickSoundOn) playSound("click");
        startActivity(new Intent(this, SettingsActivity.class));
    }

    void stopSleepTimer() {
        sleepHandler.removeCallbacks(sleepRunnable);
        fadeHandler.removeCallbacks(fadeRunnable);
        // Stopped during the fade: the player gets its volume back.
        if (sleepTimeLeft < 0 && player != null) player.setVolume(playerVolume);
        sleepTimerOn = false;
        timerButton.setBackgroundResource(R.drawable.timer128);
    }

    void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the page button while the blog has entries newer than those seen.
     */
    void onEntriesLoaded() {
        // For example, with the newest entry dated 200 and the last seen date 150, the button
        // shows the touched icon; with equal dates it shows the plain icon.
        pageButton.setBackgroundResource(getLastBlogEntryDate() > lastBlogEntryDateViewed ? R.drawable.page128touched : R.drawable.page128);
    }

    static boolean isReady() {
        return stations != null && playerReady;
    }

    static boolean isPaid() {
        // False whenever proxy is unset, as it is before any MainActivity.onCreate.
        return proxy != null && proxy.isPurchased("myradio");
    }

    static int findStationIndex(String id) {
        for (int i = 0; i < stations.size(); i++) {
            // Linear search by id; it returns -1 when no station has the id, for example after the
            // own station that was playing is removed.
            if (stations.get(i).id.equals(id)) return i;
        }
        return -1;
    }

    static int indexOfStation(Station station) {
        return stations.indexOf(station);
    }

    static void selectLanguage(String code) {
        selectedLanguage = code;
    }

    /**
     * Sorts by name, then by sort key, highest first, so equal keys stay in name order.
     */
    static void refreshList() {
        if (stations == null) return;
        // Collections.sort is stable, so the name order survives within equal keys only if the
        // sort by name runs first.
        Collections.sort(stations, new LanguageSelector.NameComparator());
        Collections.sort(stations, new LanguageSelector.ReverseFieldComparator());
    }

    static long getLastBlogEntryDate() {
        long last = 0;
        if (blogEntries != null) {
            // Null entries are skipped; with no entries the result is 0, which never marks the
            // page button.
            for (BlogEntry entry : blogEntries) if (entry != null) last = Math.max(last, entry.date);
        }
        return last;
    }
}

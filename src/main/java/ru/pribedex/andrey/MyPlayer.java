/*
 * Runs as a service that outlives the main screen and holds the current station, its stream index
 * and the playback engine. playStation takes a station from MainActivity.stations and calls
 * restartPlayer, which stops any engine, picks the station's current stream and calls play. play
 * then drives either a MediaPlayer, which startPlayback starts once it is prepared, or the stream
 * Player. The state is kept in PlayerStateHolder, where "play" and "buffering" make isPlaying
 * true. The volume is stored here so each engine gets it on every start.
 */
package ru.pribedex.andrey;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.exoplayer2.Player;

import java.io.IOException;

/**
 * Plays the current station in the background, through the engine that the "player" setting
 * names, with its notification, media session and now-playing updates.
 */
public class MyPlayer extends Service {
    PlayerStateHolder playbackState;
    NotificationHelper notificationHelper;
    MediaSessionCompat mediaSession;
    RadioInfoFetcher stationUpdater;
    NowPlayingReceiver nowPlayingReceiver;
    private PlayerStateReceiver stateReceiver;
    private NoisyReceiver noisyReceiver;

    /**
     * Stays -1 until a station plays; play uses it to play the station again when no stream is
     * set.
     */
    int stationIndex = -1;
    /**
     * Index into station.streams; MainActivity and skipStation reset it to 0 for a new station.
     */
    int streamIndex = 0;
    /**
     * An empty Station until the first playStation, so showStation always has an object to read.
     */
    Station station = new Station();
    Station.Stream currentStream;
    /**
     * The url actually played; a retry may change it, and resetPlayback sets it back.
     */
    String streamUrl;
    long downTime;
    /**
     * Seconds; a volume key released sooner skips to the next station.
     */
    double longPressLimit = 0.5;

    Player streamPlayer;
    MediaPlayer mediaPlayer;
    private MediaErrorListener mediaErrorListener;
    private float volume = 1f;
    private final IBinder binder = new PlayerBinder(this);

    @Override
    public void onCreate() {
        super.onCreate();
        playbackState = new PlayerStateHolder(this);
        mediaSession = new MediaSessionCompat(this, "PribeDex");
        mediaSession.setCallback(new MediaButtonCallback(this));
        mediaSession.setActive(true);
        notificationHelper = new NotificationHelper(this, mediaSession);
        stationUpdater = new RadioInfoFetcher(this);
        nowPlayingReceiver = new NowPlayingReceiver(this);
        stateReceiver = new PlayerStateReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, new IntentFilter(PlaybackActions.STATE_CHANGED));
        noisyReceiver = new NoisyReceiver(this);
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        // The system sends unplug and plug broadcasts, so this receiver is registered with the
        // context, not locally.
        registerReceiver(noisyReceiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder.
        return binder;
    }

    @Override
    public void onDestroy() {
        // Updates stop before the engines and the session are released; each engine is released
        // only if it was created.
        stationUpdater.stop();
        if (streamPlayer != null) streamPlayer.release();
        if (mediaPlayer != null) mediaPlayer.release();
        mediaSession.release();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(nowPlayingReceiver);
        unregisterReceiver(noisyReceiver);
        super.onDestroy();
    }

    /**
     * Plays the station at this index of the full list, on its current stream, and keeps it as
     * the last station.
     */
    void playStation(int index) {
        stationIndex = index;
        station = MainActivity.stations.get(index);
        // Saved at once, so the next MainActivity.onCreate reads it as last_station.
        getSharedPreferences("SettingsActivity", MODE_PRIVATE).edit().putString("last_station", station.id).apply();
        restartPlayer();
    }

    /**
     * Starts the current stream of the station anew.
     */
    void restartPlayer() {
        stopPlayer();
        // streamIndex must be within the station's streams, or this throws
        // ArrayIndexOutOfBoundsException.
        currentStream = station.streams[streamIndex];
        setStreamUrl(currentStream.url);
        play();
    }

    void setStreamUrl(String url) {
        streamUrl = url;
    }

    /**
     * Connects to the stream; a radio stream is live, so playing after a pause connects again.
     */
    void play() {
        if (currentStream == null) {
            // playStation comes back here with a stream set; with stationIndex -1, nothing
            // happens.
            if (stationIndex >= 0) playStation(stationIndex);
            return;
        }
        SharedPreferences settings = getSharedPreferences("SettingsActivity", MODE_PRIVATE);
        // The engine is chosen on every call, so a change of the setting applies at the next play.
        if (settings.getString("player", SettingsActivity.defaultPlayer).equals("mediaplayer")) {
            // The MediaPlayer and its listeners are created once; reset below lets the same
            // instance take each new url.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaErrorListener = new MediaErrorListener(this);
                mediaPlayer.setOnPreparedListener(new PreparedListener(this));
                mediaPlayer.setOnErrorListener(mediaErrorListener);
                mediaPlayer.setOnInfoListener(new MediaInfoListener(this));
            }
            // isPlaying counts buffering, so the play button shows pause at once.
            playbackState.setState("buffering");
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(streamUrl);
                mediaPlayer.setVolume(volume, volume);
                // prepareAsync returns at once, so the service thread does not wait on the
                // network.
                mediaPlayer.prepareAsync();
            } catch (IOException | IllegalArgumentException e) {
                // A bad url or source goes through the same error path as a playback error.
                mediaErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        } else {
            // A buffer changed in the settings applies from this start on.
            if (streamPlayer == null || BufferBar.changed) {
                if (streamPlayer != null) streamPlayer.release();
                int buffer = settings.getInt("buffer", BufferBar.defaultValue);
                // The setting is multiplied by 1000, so a setting of 5 passes 5000.
                streamPlayer = new Player(this, buffer * 1000);
                streamPlayer.addListener(new PlayerEventListener(this));
                // Cleared so the next play reuses this engine.
                BufferBar.changed = false;
            }
            streamPlayer.setVolume(volume);
            streamPlayer.setPlayWhenReady(true);
            streamPlayer.prepare(streamUrl);
        }
    }

    /**
     * The prepared MediaPlayer starts playing.
     */
    void startPlayback() {
        mediaPlayer.start();
        // Sets the url back to the stream's own, dropping any change made by a retry.
        resetPlayback();
        playbackState.setState("play");
        startProgress();
        // Now-playing updates start only once sound is playing.
        stationUpdater.startUpdates(station);
    }

    void retryPlayback() {
        stopPlayer();
        play();
    }

    void pause() {
        stopPlayer();
        stationUpdater.stop();
        playbackState.setState("pause");
    }

    void stopPlayer() {
        if (streamPlayer != null) streamPlayer.stop();
        if (mediaPlayer != null) mediaPlayer.reset();
    }

    boolean isPlaying() {
        return playbackState.getState().equals("play") || playbackState.getState().equals("buffering");
    }

    /**
     * Drops a retry's change of the stream url.
     */
    void resetPlayback() {
        if (currentStream != null) setStreamUrl(currentStream.url);
    }

    /**
     * The engine went idle; before the stream was ready, that leaves the player idle.
     */
    void onBuffering() {
        // Any other state stays as it is, so a paused or playing player is not set to idle.
        if (playbackState.getState().equals("buffering")) playbackState.setState("idle");
    }

    /**
     * Counts the station's plays for the station list.
     */
    void startProgress() {
        // Each start adds one; for example, a counter of 4 becomes 5 and is saved under
        // "usage_counter_" plus the station id.
        station.usageCounter++;
        getSharedPreferences("SettingsActivity", MODE_PRIVATE).edit()
                .putInt("usage_counter_" + station.id, station.usageCounter).apply();
    }

    float getVolume() {
        return volume;
    }

    void setVolume(float volume) {
        // The value is kept even when no engine exists, so the next play applies it.
        this.volume = volume;
        if (streamPlayer != null) streamPlayer.setVolume(volume);
        if (mediaPlayer != null) mediaPlayer.setVolume(volume, volume);
    }
}

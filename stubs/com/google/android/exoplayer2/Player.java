// Stand-in for the streaming audio engine (a device, not rebuilt): a plain player that really
// opens and reads the stream, reporting idle (1), buffering (2) and ready (3) on the main looper.
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ExoPlayer's Player is an interface; this stub reports only state changes and errors, never the
 * other listener callbacks.
 */
public class Player {
    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    /**
     * There is no STATE_ENDED (4): when the stream ends the state stays READY, where ExoPlayer
     * would report ENDED.
     */
    public static final int STATE_READY = 3;

    private static final int BYTES_PER_SECOND = 16000; // the stream's nominal 128 kbit/s

    private final int bufferMs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    // Each load gets a number; reports of a load that is no longer the latest are dropped.
    private final AtomicInteger generation = new AtomicInteger();
    private volatile boolean playWhenReady;
    private volatile int state = STATE_IDLE;
    private volatile float volume = 1f;

    public Player(android.content.Context context, int bufferMs) {
        this.bufferMs = bufferMs;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Takes a URL where ExoPlayer's prepare takes a MediaSource.
     */
    public void prepare(final String url) {
        final int gen = generation.incrementAndGet();
        state = STATE_BUFFERING;
        report(0, STATE_BUFFERING);
        Thread thread = new Thread(() -> load(gen, url));
        thread.setDaemon(true);
        thread.start();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            report(0, state);
        }
    }

    public int getBufferMs() {
        return bufferMs;
    }

    public void setVolume(float volume) {
        // Only stored; nothing is played, so volume has no effect, unlike ExoPlayer.
        this.volume = volume;
    }

    public void stop() {
        generation.incrementAndGet();
        state = STATE_IDLE;
        report(0, STATE_IDLE);
    }

    public void release() {
        generation.incrementAndGet();
        state = STATE_IDLE;
    }

    private void load(int gen, String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            int code = conn.getResponseCode();
            if (code >= 400) throw new IOException("Response code: " + code);
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[4096];
            long read = 0;
            boolean ready = false;
            int n;
            while (gen == generation.get() && (n = in.read(buffer)) != -1) {
                read += n;
                if (ready) {
                    // Bytes are only read and discarded at their nominal rate, never decoded or
                    // played as ExoPlayer would.
                    Thread.sleep(n * 1000L / BYTES_PER_SECOND);
                } else if (read >= bufferMs * (long) BYTES_PER_SECOND / 1000) {
                    ready = true;
                    report(gen, STATE_READY);
                }
            }
            if (!ready) report(gen, STATE_READY);
        } catch (IOException e) {
            fail(gen, new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE,
                    new HttpDataSource.HttpDataSourceException(e.getMessage(), new DataSpec(Uri.parse(url)), e)));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    // gen 0: a report of the caller's own call, always delivered; otherwise only while that load
    // is the latest, which then also sets the state.
    private void report(final int gen, final int newState) {
        final boolean pwr = playWhenReady;
        handler.post(() -> {
            if (gen != 0) {
                if (gen != generation.get()) return;
                state = newState;
            }
            for (EventListener l : listeners) l.onPlayerStateChanged(pwr, newState);
        });
    }

    private void fail(final int gen, final ExoPlaybackException error) {
        handler.post(() -> {
            if (gen != generation.get()) return;
            state = STATE_IDLE;
            for (EventListener l : listeners) l.onPlayerError(error);
            // A listener may have prepared again; then the idle report belongs to an old load.
            if (gen == generation.get()) {
                for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, STATE_IDLE);
            }
        });
    }

    public interface EventListener {
        void onTimelineChanged(Timeline timeline, Object manifest, int reason);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onRepeatModeChanged(int repeatMode);

        void onSeekProcessed();

        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);

        void onPlayerError(ExoPlaybackException error);
    }
}

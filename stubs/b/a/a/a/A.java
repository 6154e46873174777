// Stand-in for the streaming audio engine (a device, not rebuilt): a plain player that really
// opens and reads the stream, reporting idle (1), buffering (2) and ready (3) on the main looper.
package b.a.a.a;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class A {
    private static final int BYTES_PER_SECOND = 16000; // the stream's nominal 128 kbit/s

    private final int bufferMs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<b_2> listeners = new CopyOnWriteArrayList<>();
    // Each load gets a number; reports of a load that is no longer the latest are dropped.
    private final AtomicInteger generation = new AtomicInteger();
    private volatile boolean playWhenReady;
    private volatile int state = 1;
    private volatile float volume = 1f;

    public A(android.content.Context context, int bufferMs) {
        this.bufferMs = bufferMs;
    }

    public void addListener(b_2 listener) {
        listeners.add(listener);
    }

    public void prepare(final String url) {
        final int gen = generation.incrementAndGet();
        state = 2;
        report(0, 2);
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
        this.volume = volume;
    }

    public void stop() {
        generation.incrementAndGet();
        state = 1;
        report(0, 1);
    }

    public void release() {
        generation.incrementAndGet();
        state = 1;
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
                    Thread.sleep(n * 1000L / BYTES_PER_SECOND);
                } else if (read >= bufferMs * (long) BYTES_PER_SECOND / 1000) {
                    ready = true;
                    report(gen, 3);
                }
            }
            if (!ready) report(gen, 3);
        } catch (IOException e) {
            fail(gen, new h_2(0, new b.a.a.a.l.x.c_2(e.getMessage(), new b.a.a.a.l.k(Uri.parse(url)), e)));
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
            for (b_2 l : listeners) l.a(pwr, newState);
        });
    }

    private void fail(final int gen, final h_2 error) {
        handler.post(() -> {
            if (gen != generation.get()) return;
            state = 1;
            for (b_2 l : listeners) l.a(error);
            // A listener may have prepared again; then the idle report belongs to an old load.
            if (gen == generation.get()) {
                for (b_2 l : listeners) l.a(playWhenReady, 1);
            }
        });
    }

    public interface b_2 {
        void a(L timeline, Object manifest, int reason);

        void a(b.a.a.a.i.B trackGroups, b.a.a.a.k.j trackSelections);

        void a(boolean isLoading);

        void a(boolean playWhenReady, int playbackState);

        void b(int repeatMode);

        void a();

        void a(z playbackParameters);

        void a(h_2 error);
    }
}

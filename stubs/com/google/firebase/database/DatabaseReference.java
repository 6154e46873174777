// Stand-in for the realtime database reference: reads <url>/<path>.json over HTTP on a
// background thread and answers on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONTokener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class DatabaseReference {
    private final String databaseUrl;
    private final String path;

    public DatabaseReference(String databaseUrl) {
        this(databaseUrl, "");
    }

    private DatabaseReference(String databaseUrl, String path) {
        this.databaseUrl = databaseUrl;
        this.path = path;
    }

    public DatabaseReference child(String childPath) {
        // Firebase rejects paths with . # $ [ or ]; this accepts any.
        return new DatabaseReference(databaseUrl, path.isEmpty() ? childPath : path + "/" + childPath);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            try {
                final DataSnapshot snapshot = new DataSnapshot(new JSONTokener(load()).nextValue());
                handler.post(() -> listener.onDataChange(snapshot));
            } catch (IOException | JSONException e) {
                // Network and parse failures cancel here; Firebase keeps retrying a lost
                // connection rather than calling onCancelled.
                handler.post(() -> listener.onCancelled(new DatabaseError(e)));
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private String load() throws IOException {
        String url = databaseUrl + "/" + path + ".json";
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = conn.getResponseCode();
            if (code >= 400) throw new IOException("HTTP " + code + " for " + url);
            try (InputStream in = conn.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            conn.disconnect();
        }
    }
}

/*
 * Holds one station, with a default for every field, filled either field by field or from a
 * station-list JSON object whose streams become Stream entries. nextStream steps through those
 * streams in a cycle.
 */
package ru.pribedex.andrey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A radio station: url is its now-playing page, streams are what the player plays.
 */
public class Station {
    String id = "";
    String name = "";
    String url = "";
    String description = "";
    String language = "";
    String type = "";
    String marker = "";
    Integer minVersionCode;
    Integer sortKey = 0;
    int usageCounter;
    String nowPlaying = "";
    int volume = -1;
    int headsetVolume = -1;
    Stream[] streams = new Stream[0];

    static class Stream {
        final String name;
        final String url;

        Stream(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }

    Station() {
    }

    /**
     * Reads a station of the station list; "{server}" in its urls becomes the given server.
     */
    Station(JSONObject json, String server) throws JSONException {
        id = json.getString("id");
        name = json.getString("name");
        // optString gives an empty string for a missing key, while id, name, language and streams
        // use get methods and throw JSONException when absent.
        url = json.optString("url").replace("{server}", server);
        description = json.optString("description");
        language = json.getString("language");
        type = json.optString("type");
        marker = json.optString("marker");
        // minVersionCode stays null when the key is absent, unlike sortKey, which optInt turns
        // into 0.
        if (json.has("minVersionCode")) minVersionCode = json.getInt("minVersionCode");
        sortKey = json.optInt("sortKey");
        JSONArray list = json.getJSONArray("streams");
        streams = new Stream[list.length()];
        for (int i = 0; i < list.length(); i++) {
            JSONObject stream = list.getJSONObject(i);
            streams[i] = new Stream(stream.getString("name"), stream.getString("url").replace("{server}", server));
        }
    }

    /**
     * The stream after the given one, back to the first after the last.
     */
    int nextStream(int streamIndex) {
        // With three streams, 0 gives 1 and 2 gives 0. At least one stream is needed, since a
        // remainder by zero throws ArithmeticException.
        return (streamIndex + 1) % streams.length;
    }
}

/*
 * Polls a radio station's web endpoint for the title now on air and stores it in nowPlaying,
 * signalling a background handler with message code 1 each time a branch writes a value.
 * startUpdates() first ends any earlier poller through stop(), then starts a low-priority
 * PlayerHandlerThread bound to this object. fetchNowPlaying() is the per-station scraper: it picks
 * HTML cutting, XML, JSON, JSONP or comma-separated parsing by station name, type and language.
 * stop() sets stopped, drops queued message 1 and updateTask, quits the thread and clears both
 * references, and later guarded fetches detect this through the thread field. Failures are printed
 * or logged and usually leave the previous text in place unless a branch clears it.
 */
package ru.pribedex.andrey;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

class RadioInfoFetcher {
    /**
     * Only the MainActivity constructor sets context, and only handleStatusCode() reads it. stop()
     * reaches handleStatusCode() only for that origin, so the ListActivity instance never reads
     * its null context in this class.
     */
    Context context;

    //Вывод информации об исполняемом произведении
    //Handler
    Handler handler;
    final int refreshInterval = 10000;
    ListActivity activity;
    /**
     * Station being polled. It is null after the MainActivity constructor until startUpdates()
     * assigns it. That is why refresh() checks it, and why fetchNowPlaying() must not run before
     * then, since every block reads station.name.
     */
    Station station;
    /**
     * Holds "MainActivity" or "ListActivity" depending on which constructor ran. stop() compares
     * it case-insensitively to decide whether to send the hide command.
     */
    String origin;
    /**
     * Non-null from a successful startUpdates() until the next stop(). fetchNowPlaying() checks it
     * for its early exit and again before each handler message, so a fetch that finishes after
     * stop() still stores its text but posts nothing.
     */
    private HandlerThread thread;
    /**
     * stop() sets this to true, and it returns to false only when startUpdates() actually launches
     * a thread. The early return for a missing stream address leaves it true.
     */
    boolean stopped = false;

    //Станции, для которых поток запускается даже без адреса потока

    private String[] stationNames = {
            "Народное",
            "Радонеж",
            "Вера",
            "Вера луг духовный",
            "Вера классик",
            "Вера о людях и смыслах",
            "Вера и время",
            "Благо",
            "Образ",
            "Благовестие",
            "Воскресение",
            "Глаголь",
            "Град Петров",
            "Старое радио детям",
            "Поляна сказок",
            "Детское радио",
            "Колыбельные",
            "ТМ-Радио",
            "Сказка за сказкой",
            "Детская сказка",
            "Храм Живоначальной Троицы",
            "Новолетие",
            "Духовная музыка",
            "Orthodox chants",
            "Орфей",
            "Логос",
            "Манастир Подмаине",
            "Глас",
            "Глас духовна музика",
            "Благовести",
            "Земља живих",
            "Беседа",
            "Ortodoxia tinerilor",
            "Deisis",
            "Putna",
            "Logos (Moldova)",
            "Πεμπτουσία",
            "EndoksosFM Radio",
            "Orthodox heaven",
            "The Rudder",
            "The Anchor",
            "Un radio pentru cei mici",
            "Journal Spiritual"
    };

    /**
     * Shared result of every fetch block; each block writes here before signalling the handler,
     * and fetchNowPlaying() returns this field. A block that fails without assigning therefore
     * returns the last text written, or the initial empty string.
     */
    public String nowPlaying = "";

    /**
     * Constructor for the main screen: keeps the context for sending playback commands and leaves
     * station null until startUpdates() supplies one.
     */
    RadioInfoFetcher (Context context)
    {
        super();
        this.context = context;
        this.origin = "MainActivity";
    }

    /**
     * Field initializers run right after super() in either constructor, so updateTask exists
     * before any constructor body runs. stop() removes it from the handler queue together with
     * message 1, which cancels any pending run of it.
     */
    Runnable updateTask = new DelayedRefreshRunnable(this);

    /**
     * Constructor for the station list: binds the station and activity up front and leaves context
     * null. The origin value makes stop() skip the hide command.
     */
    RadioInfoFetcher (Station station, ListActivity activity) {
        super();
        this.origin = "ListActivity";
        this.station = station;
        this.activity = activity;
    }

    /**
     * Parses an in-memory string through a StringReader-backed InputSource, so the text is already
     * decoded and no charset detection happens here. Any configuration or parse failure is logged
     * and yields null, which the Радонеж block checks before walking the tree.
     */
    private Document parseXml (String xml) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document document = null;
        try {
            builder = factory.newDocumentBuilder();
            InputSource src = new InputSource();
            src.setCharacterStream(new StringReader(xml));
            document = builder.parse(src);
        } catch (ParserConfigurationException e) {
            DebugLog.log("Error: " + e.getMessage());
        } catch (SAXException e) {
            DebugLog.log("Error: " + e.getMessage());
        } catch (IOException e) {
            DebugLog.log("Error: " + e.getMessage());
        } catch (Exception e) {
            DebugLog.log("Error: " + e.getMessage());
        }
        return document;
    }
    /**
     * Returns false for an empty string, or for one containing four question marks, the substrings
     * "html" or "utf" (case-sensitive), or the U+FFFD replacement character. For example "Song -
     * Artist" passes and "text/html" fails. A null argument throws from length().
     */
    boolean isValidText (String s) {
        return (s.length() > 0 && !s.contains("????") && !s.contains("html") && !s.contains("utf") && !s.contains("\uFFFD"));
    }

    String cleanText(String s) {
        // The order of the replacements matters: whitespace runs collapse before tags are
        // stripped, and "---" becomes ". " after that. Trace "Artist---Song  <b>x</b>": collapsing
        // gives "Artist---Song <b>x</b>", tag removal gives "Artist---Song x", and the dash rule
        // gives "Artist. Song x".
        s = s.replace("??? - ", "").replace("- ???", "").replace("???", "").replaceAll("\\s{1,}", " ").
                replaceAll("<.*?>", "").replaceAll("«»", "").replace("---", ". ").
                replace("Неизвестно - ", "");
        // Any text containing "Prog." or "DTD XHTML" is dropped entirely, so the method returns an
        // empty string for it.
        if (s.contains("Prog.") || s.contains("DTD XHTML"))
            s = "";
        // Entities are decoded after tags are stripped, so an encoded tag such as "&lt;b&gt;"
        // survives as a literal "<b>" in the result.
        s = StringEscapeUtils.unescapeHtml4(s);
        return s.trim();
    }

    /**
     * Runs every station block in sequence, not as an else-if chain. A station matching several
     * tests, such as type icecast plus a named block, is fetched more than once and the last write
     * wins. Each block downloads station.url, extracts text, assigns nowPlaying and sends message
     * 1 while the thread is alive. A MalformedURLException returns "" at once and skips all later
     * blocks. Other failures fall through to the final return of the field.
     */
    public String fetchNowPlaying(boolean checkHandler) {

        // With checkHandler true, a call made after stop() has cleared thread returns "" without
        // touching the network. Passing false skips this guard, so such a call still fetches.
        if (checkHandler && thread == null) {

            //Поток уже остановлен
            DebugLog.log("Handler null in getUrlData, return");
            return "";
        }

        //Радонеж

        if (station.name.equalsIgnoreCase("Радонеж")) {
            URL newurl;

            try{
                newurl = new URL(station.url);

                try{
                    // Same read pattern as most blocks below: it uses the platform default charset
                    // and joins every line with "\n" by repeated concatenation, so the whole body
                    // sits in memory before any parsing.
                    BufferedReader in = new BufferedReader(new InputStreamReader(newurl.openStream()));

                    String inputLine = "";
                    String line;

                    while ((line = in.readLine()) != null)
                    {
                        inputLine = inputLine + line + "\n";
                    }
                    in.close();

                    // The page must be well-formed XML. Otherwise parseXml returns null and this
                    // block neither writes nor signals.
                    Document xml = parseXml(inputLine);
                    if (xml != null) {
                        try {
                            // Scans every <p> element and accepts any attribute whose value is
                            // exactly "current", whatever its name, so class="current" and
                            // id="current" both qualify.
                            NodeList elements = xml.getElementsByTagName("p");
                            for( int i = 0; i < elements.getLength(); i++) {
                                Node currentItem = elements.item (i);
                                if (currentItem.hasAttributes()) {
                                    NamedNodeMap atts = currentItem.getAttributes();

                                    for (int j = 0; j < atts.getLength(); j++) {
                                        Node current = atts.item(j);
                                        if (current.getNodeType() == Node.ATTRIBUTE_NODE) {
                                            if (((Attr)current).getValue().equals("current")) {

                                                // Takes only the first direct text child: for <p
                                                // class="current"><b>A</b> B</p> the result is " B".
                                                // Each match overwrites nowPlaying and sends its own
                                                // message, so with two matches the handler gets two
                                                // signals and keeps the later text.
                                                nowPlaying  = getTextValue(elements.item(i));
                                                if (thread != null) {
                                                    if (thread.isAlive()) {
                                                        // What-value 1 is the code stop() removes with
                                                        // removeMessages(1), so notifications still queued
                                                        // when polling ends are discarded.
                                                        Message message= handler.obtainMessage(1);
                                                        handler.sendMessage(message);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (IOException e){
                    e.printStackTrace();
                }
            }  catch (MalformedURLException e){
                e.printStackTrace();
                return "";
            }
        }

        //Радио Новолетие

        if (station.name.equalsIgnoreCase("Новолетие")) {
            URL newurl;

            try{
                newurl = new URL(station.url);

                try{
                    BufferedReader in = new BufferedReader(new InputStreamReader(newurl.openStream()));

                    String inputLine = "";
                    String line;

                    while ((line = in.readLine()) != null) {
                        inputLine = inputLine + line + "\n";
                    }
                    in.close();

                    int pos1 = 0;
                    int pos2 = 0;

                    // Uses the last occurrence of the live-paragraph marker. 21 is the length of
                    // that marker, so pos1 points at the first character of the paragraph text and
                    // pos2 at its closing tag.
                    int lastMarker = inputLine.lastIndexOf("<p class=\"live none\">");

                    pos2 = inputLine.indexOf("</p>", lastMarker);
                    int length = lastMarker + 21;
                    pos1 = length;
                    String trackInfo = "";
                    // If the marker is missing, lastMarker is -1, the closing-tag search starts
                    // from 0 and pos1 becomes 20. substring then throws when pos2 is -1 or below
                    // 20, trackInfo stays empty, and that empty text is still stored and
                    // announced.
                    try {
                        trackInfo = inputLine.substring(pos1, pos2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Decodes entities such as "&quot;" to plain characters; any tags inside the
                    // paragraph are kept as they are.
                    trackInfo = StringEscapeUtils.unescapeHtml4(trackInfo);

                    nowPlaying = trackInfo;
                    if (thread != null) {
                        if (thread.isAlive()) {
                            Message message= handler.obtainMessage(1);
                            handler.sendMessage(message);
                        }
                    }
                } catch (IOException e){
                    e.printStackTrace();
                }
            }  catch (MalformedURLException e){
                e.printStackTrace();
                return "";
            }
        }

        //Радио Народное

        if (station.name.equalsIgnoreCase("Народное")) {
            URL newurl;

            try{
                newurl = new URL(station.url);

                try{
                    BufferedReader in = new BufferedReader(new InputStreamReader(newurl.openStream()));

                    String inputLine = "";
                    String line;

                    while ((line = in.readLine()) != null) {
                        inputLine = inputLine + line + "\n";
                    }
                    in.close();

                    int pos1 = 0;
                    int pos2 = 0;
                    int pos3 = 0;
                    int pos4 = 0;

                    String operator = "";

                    String currentString = "";

                    // The left column runs from just after its opening div to the first
                    // "</strong>" after it. The right column runs from its opening div to the
                    // first "</div>" after it. Both are then flattened by removing newlines and
                    // tags.
                    currentString = "<div class=\"translation-info left-col\">";
                    pos1 = inputLine.indexOf(currentString);
                    operator = "</strong>";
                    int length = currentString.length();
                    pos2 = inputLine.indexOf(operator, pos1);

                    currentString = "<div class=\"translation-info right-col\">";
                    pos3 = inputLine.indexOf(currentString);
                    operator = "</div>";
                    int length2 = currentString.length();
                    pos4 = inputLine.indexOf(operator, pos3);

                    String leftColumn = "";
                    String rightColumn = "";

                    //Если первая часть не найдена, вторая не разбирается
                    try {
                        leftColumn = inputLine.substring(pos1 + length, pos2);
                        rightColumn = inputLine.substring(pos3 + length2, pos4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    leftColumn = leftColumn.replaceAll("\n", "").replaceAll("<.*?>", "").trim();
                    rightColumn = rightColumn.replaceAll("\n", "").replaceAll("<.*?>", "").trim();

                    // With left "A" and right "B" the text becomes "A. B". An empty left column
                    // keeps the old nowPlaying, but the message below is still sent.
                    if (leftColumn.length() > 0) nowPlaying = leftColumn + ". " + rightColumn;

                    if (thread != null) {
                        if (thread.isAlive()) {
                            Message message= handler.obtainMessage(1);
                            handler.sendMessage(message);
                        }
                    }
                } catch (IOException e){
                    e.printStackTrace();
                }
            }  catch (MalformedURLException e){
                e.printStackTrace();
                return "";
            }
        }

        //Радио Образ

        if (station.name.equalsIgnoreCase("Образ")) {
            URL newurl;

            try{
                newurl = new URL(station.url);

                try{
                    BufferedReader in = new BufferedReader(new InputStreamReader(newurl.openStream()));

                    String inputLine = "";
                    String line;

                    while ((line = in.readLine()) != null) {
                        inputLine = inputLine + line + "\n";
                    }
                    in.close();

                    int pos1 = 0;
                    int pos2 = 0;

                    String trackInfo = "";

                    // 18 is the length of the name-div marker, so pos1 starts just after it. The
                    // last such div on the page is used, and the slice is stored without tag or
                    // entity removal.
                    int lastMarker = inputLine.lastIndexOf("<div class=\"name\">");

                    pos2 = inputLine.indexOf("</div>", lastMarker);
                    int length = lastMarker + 18;
                    pos1 = length;

                    try {
                        trackInfo = inputLine.substring(pos1, pos2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    nowPlaying = trackInfo;

                    if (thread != null) {
                        if (thread.isAlive()) {
                            Message message= handler.obtainMessage(1);
                            handler.sendMessage(message);
                        }
                    }

                } catch (IOException e){
                    e.printStackTrace();
                }
            }  catch (MalformedURLException e){
                e.printStackTrace();
                return "";
            }
        }

        //Радио Вера

        if (station.name.equalsIgnoreCase("Вера") ||
                station.name.equalsIgnoreCase("Вера луг духовный")     ||
                station.name.equalsIgnoreCase("Вера классик")           ||
                station.name.equalsIgnoreCase("Вера о людях и смыслах")  ||
                station.name.equalsIgnoreCase("Вера и время")) {
            URL newurl;

            try{
                newurl = new URL(station.url);
                try{
                    BufferedReader in = new BufferedReader(new InputStreamReader(newurl.openStream()));

                    String inputLine = "";
                    String line;

                    while ((line = in.readLine()) != null) {
                        inputLine = inputLine + line + "\n";
                    }
                    in.close();

                    try {
                        inputLine = inputLine.replaceAll("/: -/",": \"-\"");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    JSONObject jsonObject;
                    JSONArray jsonArray;
                    try {
                        jsonObject = new JSONObject(inputLine);
                        String trackInfo = "";

                        // Expects Icecast status JSON in which icestats.source is an array. A
                        // single-object source makes getJSONArray throw, which lands in the
                        // JSONException handler, leaves nowPlaying unchanged and sends no message.
                        jsonObject = jsonObject.has("icestats") ? jsonObject.getJSONObject("icestats") : null;
                        if (jsonObject != null) {
                            jsonArray = jsonObject.has("source") ? jsonObject.getJSONArray("source") : null;
                            if (jsonArray != null) {
                                String nowPlayingURL = "";
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject source = jsonArray.getJSONObject(i);
                                    // Mounts are told apart by a substring of their listenurl.
                                    // When several sources match the selected name, the last one
                                    // in the array wins, and a matching source without a title
                                    // gives "".
                                    nowPlayingURL = source.has("listenurl") ? source.getString("listenurl") : "";
                                    if (station.name.equalsIgnoreCase("Вера") && nowPlayingURL.contains("radiovera_128")) {
                                        trackInfo = source.has("title") ? source.getString("title") : "";
                                    }
                                    if (station.name.equalsIgnoreCase("Вера луг духовный") && nowPlayingURL.contains("radioveramolitva128")) {
                                        trackInfo = source.has("title") ? source.getString("title") : "";
                                    }
                                    if (station.name.equalsIgnoreCase("Вера классик") && nowPlayingURL.contains("radioverausadba128")) {
                                        trackInfo = source.has("title") ? source.getString("title") : "";
                                    }
                                    if (station.name.equalsIgnoreCase("Вера о людях и смыслах") && nowPlayingURL.contains("radioverasvetliyvecher128")) {
                                        trackInfo = source.has("title") ? source.getString("title") : "";
                                    }
                                    if (station.name.equalsIgnoreCase("Вера и время") && nowPlayingURL.contains("radioveragorod128")) {
                                        trackInfo = source.has("title") ? source.getString("title") : "";
                                    }
                                }
                            }
                        }

                        nowPlaying = Html.fromHtml(trackInfo).toString();
                        // A bare "-" title is treated as nothing playing and stored as an empty
                        // string.
                        if (nowPlaying.equals("-")) nowPlaying = "";
                        if (thread != null) {
                            if (thread.isAlive()) {
                                Message message= handler.obtainMessage(1);
                                handler.sendMessage(message);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DebugLog.log(e.getMessage());
                    }
                } catch (IOException e){
                        e.printStackTrace();
                }
            }  catch (MalformedURLException e){
                e.printStackTrace();
                return "";
            }
        }

        //Радио Благо

        if (station.name.equalsIgnoreCase("Благо")) {
            URL newurl;

            try{
                newurl = new URL(station.url);

                try{
                    BufferedReader in = new BufferedReader(new InputStreamReader(newurl.openStream()));

                    String inputLine = "";
                    String line;

                    while ((line = in.readLine()) != null) {
                        inputLine = inputLine + line + "\n";
                    }
                    in.close();
                    try {
                        // Takes the first element of a JSON array. getString throws for a missing
                        // "program" or "description" key, so both are required and a missing one
                        // leaves the old text. Program "X" with description "Y" gives "X. Y"; an
                        // empty program gives just "Y".
                        JSONArray jsonArray = new JSONArray(inputLine);
                        JSONObject song = jsonArray.getJSONObject(0);
                        String program = song.getString("program");
                        String description = song.getString("description");

                        if (program.length() > 0) program = program + ". ";
                        String trackInfo = program + description;

                        nowPlaying = Html.fromHtml(trackInfo).toString();

                        if (thread != null) {
                            if (thread.isAlive()) {
                                Message message= handler.obtainMessage(1);
                                handler.sendMessage(message);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DebugLog.log(e.getMessage());
                    }
                } catch (IOException e){
                    e.printStackTrace();
                }
            }  catch (MalformedURLException e){
                e.printStackTrace();
                return "";
            }
        }

        //Радио Благовестие

        if (station.name.equalsIgnoreCase("Благовестие")) {
            URL newurl;

            try{
                newurl = new URL(station.url);

                try{
                    BufferedReader in = new BufferedReader(new InputStreamReader(newurl.openStream()));

                    String inputLine = "";
                    String line;

                    while ((line = in.readLine()) != null) {
                        inputLine = inputLine + line + "\n";
                    }
                    in.close();

                    int pos1 = 0;
                    int pos2 = 0;

                    String operator = "";

                    String currentString = "";
                    String trackInfo = "";

                    // Chained searches narrow the page: first the "/bv64" mount, then its "Current
                    // Song:" label, then the next streamdata cell and its closing tag. A missing
                    // anchor yields -1, and indexOf treats a negative start as 0, so the next
                    // search falls back to the whole page.
                    operator = "/bv64";
                    currentString = "Current Song:";
                    pos1 = inputLine.indexOf(operator);


                    pos1 = inputLine.indexOf(currentString, pos1);
                    operator = "<td class=\"streamdata\">";
                    int length = operator.length();
                    pos1 = inputLine.indexOf(operator, pos1);
                    operator = "</td>";
                    pos2 = inputLine.indexOf(operator, pos1);

                    try {
                        // Inner tags are stripped and "---" separators become ". ", so
                        // "Artist---Title" is stored as "Artist. Title".
                        trackInfo = inputLine.substring(pos1 + length, pos2).replaceAll("<.*?>","").replace("---",". ");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    nowPlaying = trackInfo;

                    if (thread != null) {
                        if (thread.isAlive()) {
                            Message message= handler.obtainMessage(1);
                            handler.sendMessage(message);
                        }
                    }
                } catch (IOException e){
                    e.printStackTrace();
                }
            }  catch (MalformedURLException e){
                e.printStackTrace();
                return "";
            }
        }

        //Радиостанции на Icecast
        if (station.type.equalsIgnoreCase("icecast")) {

            String msg = "" + MainApplication.appVersionCode;
            DebugLog.log(msg);
            DebugLog.log("" + station.minVersionCode);

            // minVersionCode is compared with null, so it is a boxed value and null means no
            // restriction. For example, a minimum of 40 with app code 39 skips the fetch and only
            // logs.
            if (station.minVersionCode == null || MainApplication.appVersionCode >= station.minVersionCode) {
                URL newurl;

                try{
                    newurl = new URL(station.url);

                    try{
                        String inputLine = "";
                        String line;
                        BufferedReader in = new BufferedReader(new InputStreamReader(newurl.openStream()));
                        // Reading stops after the first line that contains "Support icecast" at a
                        // position above 0, so the rest of the page is not downloaded. A line that
                        // begins with that text does not stop the loop.
                        while ((line = in.readLine()) != null) {
                            inputLine = inputLine + line + "\n";
                            if (line.indexOf("Support icecast") > 0)
                                break;
                        }
                        in.close();

                        int pos1 = 0;
                        int pos2 = 0;

                        String operator = "";
                        String trackInfo = "";

                        // If station.marker is absent, markerPos is -1 and the label searches
                        // start at the beginning of the page.
                        int markerPos = inputLine.indexOf(station.marker);

                        int songPos = inputLine.indexOf("Current Song:", markerPos);
                        // Falls back to a second label when "Current Song:" does not occur after
                        // the marker.
                        if (songPos == -1) songPos = inputLine.indexOf("Currently playing:", markerPos);
                        operator = "<td class=\"streamdata\">";
                        int len = operator.length();
                        pos1 = inputLine.indexOf(operator, songPos);
                        // When no streamdata cell follows, the streamstats cell is used instead.
                        // len becomes 23 + 1 = 24, the length of that longer opening tag, so the
                        // slice still starts right after it.
                        if (pos1 == -1) {
                            pos1 = inputLine.indexOf("<td class=\"streamstats\">", songPos);
                            len = operator.length() + 1;
                        }
                        operator = "</td>";
                        pos2 = inputLine.indexOf(operator, pos1);

                        try {
                            trackInfo = inputLine.substring(pos1 + len, pos2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        nowPlaying = trackInfo;
                        if (thread != null) {
                            if (thread.isAlive()) {
                                Message message= handler.obtainMessage(1);
                                handler.sendMessage(message);
                            }
                        }

                    } catch (IOException e){
                        e.printStackTrace();
                    }
                }  catch (MalformedURLException e){
                    e.printStackTrace();
                    return "";
                }
            } else {
                DebugLog.log("version does not match for now playing");
            }

        }

        //Глагол
        if (station.name.equalsIgnoreCase("Глаголь")) {
            URL newurl;

            try{
                newurl = new URL(station.url);

                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(newurl.openStream()));

                    String inputLine = "";
                    String line;

                    while ((line = in.readLine()) != null) {
                        inputLine = inputLine + line + "\n";
                    }
                    in.close();

                    int pos1 = 0;
                    int pos2 = 0;

                    String operator = "";
                    String currentString = "";
                    String trackInfo = "";

                    // Same search chain as the Благовестие block, anchored on the "radio-glagol"
                    // mount and the Russian label "Сейчас играет:".
                    pos1 = inputLine.indexOf("radio-glagol");
                    currentString = "Сейчас играет:";
                    pos1 = inputLine.indexOf(currentString, pos1);
                    operator = "<td class=\"streamdata\">";
                    int length = operator.length();
                    pos1 = inputLine.indexOf(operator, pos1);
                    operator = "</td>";
                    pos2 = inputLine.indexOf(operator, pos1);

                    try {
                        trackInfo = inputLine.substring(pos1 + length, pos2).replaceAll("<.*?>", "").replace("---", ". ");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    nowPlaying = trackInfo;

                    if (thread != null) {
                        if (thread.isAlive()) {
                            Message message = handler.obtainMessage(1);
                            handler.sendMessage(message);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }  catch (MalformedURLException e){
                e.printStackTrace();
                return "";
            }
        }

        //Радио Воскресение

        if (station.name.equalsIgnoreCase("Воскресение")) {
            URL newurl;

            try{
                newurl = new URL(station.url);

                try{
                    BufferedReader in = new BufferedReader(new InputStreamReader(newurl.openStream()));

                    String inputLine = "";
                    String line;

                    while ((line = in.readLine()) != null) {
                        inputLine = inputLine + line + "\n";
                    }
                    in.close();

                    String operator = "<div class=\"active\">";
                    // Takes the first div with class active on the page; its contents, with tags
                    // removed, become the text.
                    int pos1 = inputLine.indexOf(operator);
                    int pos2 = inputLine.indexOf("</div>", pos1);
                    String trackInfo = "";

                    try {
                        trackInfo = inputLine.substring(pos1 + operator.length(), pos2).replaceAll("<.*?>", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //Текст обновляется только при живом потоке
                    if (thread != null) {
                        if (thread.isAlive()) {
                            nowPlaying = trackInfo;
                            Message message= handler.obtainMessage(1);
                            handler.sendMessage(message);
                        }
                    }
                } catch (IOException e){
                    e.printStackTrace();
                }
            }  catch (MalformedURLException e){
                e.printStackTrace();
                return "";
            }
        }

        //Радио Град Петров

        if (station.name.equalsIgnoreCase("Град Петров")) {
            URL newurl;

            try{
                newurl = new URL(station.url);

                try{
                    BufferedReader in = new BufferedReader(new InputStreamReader(newurl.openStream()));

                    String inputLine = "";
                    String line;

                    while ((line = in.readLine()) != null) {
                        inputLine = inputLine + line + "\n";
                    }
                    in.close();

                    String operator = "<p><em><p>";
                    // Looks for the nested paragraph marker only after the last schedule-widget
                    // aside. If the aside is missing, lastIndexOf gives -1 and the search covers
                    // the whole page.
                    int pos1 = inputLine.indexOf(operator, inputLine.lastIndexOf("<aside id=\"schedule_widget"));
                    int pos2 = inputLine.indexOf("</p>", pos1);
                    String trackInfo = "";

                    try {
                        trackInfo = inputLine.substring(pos1 + operator.length(), pos2).replaceAll("<.*?>", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    nowPlaying = trackInfo;

                    if (thread != null) {
                        if (thread.isAlive()) {
                            Message message= handler.obtainMessage(1);
                            handler.sendMessage(message);
                        }
                    }
                } catch (IOException e){
                    e.printStackTrace();
                }
            }  catch (MalformedURLException e){
                e.printStackTrace();
                return "";
            }
        }

            //Радио Храм Живоначальной Троицы
        if (station.name.equalsIgnoreCase("Храм Живоначальной Троицы")) {
            try {
                // Uses HttpURLConnection so the status can be checked. Only HTTP 200 is read; any
                // other status leaves nowPlaying untouched and sends no message.
                HttpURLConnection huc =  (HttpURLConnection) new URL(station.url).openConnection();
                int status = huc.getResponseCode();

                if (status == HttpURLConnection.HTTP_OK) {
                    try {
                        String inputLine = "";
                        String line;

                        InputStream is   = huc.getInputStream();

                        // The body is decoded explicitly as windows-1251, and the whole body is
                        // used as the track text.
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(
                                        is,
                                        "windows-1251"));

                        while ((line = in.readLine()) != null) {
                            inputLine = inputLine + line + "\n";
                        }
                        in.close();

                        String trackInfo;
                        try {
                            trackInfo = inputLine.replace("???", "");

                            // After "???" is removed, any remaining "?" or U+FFFD clears the whole
                            // text; for example, "Is it?" becomes "".
                            if (trackInfo.contains("\uFFFD") || trackInfo.contains("?"))
                                trackInfo = "";
                        }  catch (Exception e) {
                            e.printStackTrace();
                            trackInfo = "";
                        }

                        nowPlaying = trackInfo;

                        if (thread != null) {
                            if (thread.isAlive()) {
                                Message message = handler.obtainMessage(1);
                                handler.sendMessage(message);
                            }
                        }
                    }  catch (IOException e){
                        e.printStackTrace();
                    }
                }
            } catch (IOException e){
                e.printStackTrace();
                return "";
            }
        }

        //Радио Orthodox chants

        if (station.name.equalsIgnoreCase("Orthodox chants")) {
            URL newurl;

            try{
                newurl = new URL(station.url);
                try{
                    BufferedReader in = new BufferedReader(new InputStreamReader(newurl.openStream()));

                    String inputLine = "";
                    String line;

                    while ((line = in.readLine()) != null) {
                        inputLine = inputLine + line + "\n";
                        // Reading stops after the line containing "/ezplay" beyond position 0. The
                        // block then uses the last "Currently playing:" label in what was read,
                        // followed by the next streamstats cell and its closing tag.
                        if (line.indexOf("/ezplay") > 0)
                            break;
                    }
                    in.close();

                    int pos1 = 0;
                    int pos2 = 0;

                    String operator = "";
                    String currentString = "";
                    String trackInfo = "";
                    
                    currentString = "Currently playing:";
                    pos1 = inputLine.lastIndexOf(currentString);
                    operator = "<td class=\"streamstats\">";
                    int len = operator.length();
                    pos1 = inputLine.indexOf(operator, pos1);
                    operator = "</td>";
                    pos2 = inputLine.indexOf(operator, pos1);
                    try {
                        trackInfo = inputLine.substring(pos1 + len, pos2).replaceAll("<.*?>", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    nowPlaying = trackInfo;
                    if (thread != null) {
                        if (thread.isAlive()) {
                            Message message= handler.obtainMessage(1);
                            handler.sendMessage(message);
                        }
                    }
                } catch (IOException e){
                    e.printStackTrace();
                }
            }  catch (MalformedURLException e){
                e.printStackTrace();
                return "";
            }
        }

        //radio Орфей

        if (station.name.equalsIgnoreCase("Орфей")) {
            URL newurl;

            try{
                newurl = new URL(station.url);

                try{
                    BufferedReader in = new BufferedReader(new InputStreamReader(newurl.openStream()));

                    String inputLine = "";
                    String line;

                    while ((line = in.readLine()) != null) {
                        inputLine = inputLine + line + "\n";
                    }
                    in.close();
                    try {
                        JSONObject jsonObject = new JSONObject(inputLine);
                        String time = "";
                        String author = "";
                        String title = "";
                        String details = "";
                        String fragmentTitle = "";
                        String performer1 = "";
                        String performer2 = "";

                        // Every field is optional and defaults to empty, blanks are skipped
                        // through isNonBlank, and performers are joined inside parentheses.
                        // Example: time "12:00", author "A", title "T" and performer1 "P" give
                        // "12:00. A - T (P)".
                        ArrayList<String> composerList  = new ArrayList<>();
                        if (jsonObject.has("time")) time = jsonObject.getString("time");
                        if (jsonObject.has("author")) author = jsonObject.getString("author");
                        if (jsonObject.has("title")) title = jsonObject.getString("title");
                        if (jsonObject.has("details")) details = jsonObject.getString("details");
                        if (jsonObject.has("fragmenttitle")) fragmentTitle = jsonObject.getString("fragmenttitle");
                        if (jsonObject.has("performer1")) performer1 = jsonObject.getString("performer1");
                        if (jsonObject.has("performer2")) performer2 = jsonObject.getString("performer2");
                        if (isNonBlank(performer1)) composerList.add(performer1);
                        if (isNonBlank(performer2)) composerList.add(performer2);
                        String trackInfo = "";

                        if (isNonBlank(time)) trackInfo += time + ". ";
                        if (isNonBlank(author)) trackInfo += author;
                        if (isNonBlank(title)) trackInfo += " - " + title;
                        if (isNonBlank(details)) trackInfo += " - " + details;
                        if (isNonBlank(fragmentTitle)) trackInfo += " - " + fragmentTitle;
                        if (composerList.size() > 0) trackInfo += " (" + TextUtils.join(", ", composerList) + ")";
                        trackInfo = Html.fromHtml(trackInfo).toString();

                        nowPlaying = trackInfo;
                    } catch (JSONException e) {
                        // A body that is not a JSON object still yields a fixed station banner,
                        // and the message below is sent in either case.
                        nowPlaying = "В эфире радио Орфей";
                    }
                    if (thread != null) {
                        if (thread.isAlive()) {
                            Message message= handler.obtainMessage(1);
                            handler.sendMessage(message);
                        }
                    }
                } catch (IOException e){
                    e.printStackTrace();
                }
            }  catch (MalformedURLException e){
                e.printStackTrace();
                return "";
            }
        }

        //Радио Логос
        if (station.name.equalsIgnoreCase("Логос") && station.language.compareTo("ru") == 0) {
            try {
                URL newurl = new URL(station.url);

                try {
                    HttpURLConnection connection = (HttpURLConnection) newurl.openConnection();
                    // Sends a desktop-browser User-Agent header and reads only HTTP 200 responses;
                    // other statuses write nothing.
                    connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
                    int status = connection.getResponseCode();

                    if (status == HttpURLConnection.HTTP_OK) {
                        try {
                            InputStream is = connection.getInputStream();

                            BufferedReader in = new BufferedReader(new InputStreamReader(is));

                            String inputLine = "";
                            String line;

                            while ((line = in.readLine()) != null) {
                                inputLine = inputLine + line + "\n";
                            }
                            in.close();
                            try {
                                // Strips a JSONP wrapper. It removes the text up to the first "("
                                // when no "{" or "(" comes before it, and removes the last ")"
                                // together with everything after it. For cb({"track":"X"}); this
                                // leaves {"track":"X"}, and "track" becomes the text.
                                inputLine = inputLine.replaceAll("^[^({]*\\(|\\)[^)}]*$","");
                                JSONObject song = new JSONObject(inputLine);

                                String trackInfo = song.getString("track");

                                nowPlaying = trackInfo;
                                if (thread != null) {
                                    if (thread.isAlive()) {
                                        Message message = handler.obtainMessage(1);
                                        handler.sendMessage(message);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                DebugLog.log(e.getMessage());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //Радио ТМ-Радио, Радио Глас

        if (station.name.equalsIgnoreCase("ТМ-Радио") || station.name.equalsIgnoreCase("Глас")) {
            URL newurl;

            try{
                newurl = new URL(station.url);

                try{
                    BufferedReader in = new BufferedReader(new InputStreamReader(newurl.openStream()));

                    String inputLine = "";
                    String line;

                    while ((line = in.readLine()) != null) {
                        inputLine = inputLine + line + "\n";
                    }
                    in.close();
                    try {
                        JSONObject jsonObject = new JSONObject(inputLine);
                        String trackInfo = "";

                        // Both stations read Icecast JSON, but in different shapes: ТМ-Радио
                        // expects icestats.source as one object, Глас as an array whose first
                        // element is used. A shape mismatch throws JSONException, which clears
                        // nowPlaying. The message is sent after the catch, so the cleared text is
                        // still announced.
                        jsonObject = jsonObject.has("icestats") ? jsonObject.getJSONObject("icestats") : null;
                        if (jsonObject != null) {
                            if (station.name.equalsIgnoreCase("ТМ-Радио")) {
                                JSONObject source = jsonObject.has("source") ? jsonObject.getJSONObject("source") : null;
                                if (source != null) trackInfo = source.has("title") ? source.getString("title") : "";
                            }
                            if (station.name.equalsIgnoreCase("Глас")) {
                                JSONArray jsonArray = jsonObject.has("source") ? jsonObject.getJSONArray("source") : null;
                                if (jsonArray != null) {
                                    JSONObject source = jsonArray.getJSONObject(0);
                                    trackInfo = source.has("title") ? source.getString("title") : "";
                                }
                            }

                        }
                        trackInfo = Html.fromHtml(trackInfo).toString();

                        nowPlaying = trackInfo;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DebugLog.log(e.getMessage());
                        nowPlaying = "";
                    }
                    if (thread != null) {
                        if (thread.isAlive()) {
                            Message message= handler.obtainMessage(1);
                            handler.sendMessage(message);
                        }
                    }
                } catch (IOException e){
                    e.printStackTrace();
                }
            }  catch (MalformedURLException e){
                e.printStackTrace();
                return "";
            }
        }

        //Добрая музыка, Духовная музыка, сказки, колыбельные

        if (station.name.equalsIgnoreCase("Добрая музыка") ||
                station.name.equalsIgnoreCase("Духовная музыка") ||
                station.name.equalsIgnoreCase("Детская сказка") ||
                station.name.equalsIgnoreCase("Сказка за сказкой")  ||
                station.name.equalsIgnoreCase("Колыбельные")) {
            URL newurl;

            try{
                newurl = new URL(station.url);

                try{
                    BufferedReader in = new BufferedReader(new InputStreamReader(newurl.openStream()));

                    String inputLine = "";
                    String line;

                    while ((line = in.readLine()) != null) {
                        inputLine = inputLine + line + "\n";
                    }
                    in.close();
                    try {
                        JSONObject jsonObject = new JSONObject(inputLine);
                        String trackInfo = "";

                        // Reads result.short.title. Each level is optional, and a missing one
                        // leaves the text empty, which still replaces nowPlaying.
                        jsonObject = jsonObject.has("result") ? jsonObject.getJSONObject("result") : null;
                        if (jsonObject != null) {
                            jsonObject = jsonObject.has("short") ? jsonObject.getJSONObject("short") : null;
                            if (jsonObject != null) trackInfo = jsonObject.has("title") ? jsonObject.getString("title") : "";
                        }
                        trackInfo = Html.fromHtml(trackInfo).toString();

                        nowPlaying = trackInfo;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DebugLog.log(e.getMessage());
                        nowPlaying = "";
                    }
                    if (thread != null) {
                        if (thread.isAlive()) {
                            Message message= handler.obtainMessage(1);
                            handler.sendMessage(message);
                        }
                    }
                } catch (IOException e){
                    e.printStackTrace();
                }
            }  catch (MalformedURLException e){
                e.printStackTrace();
                return "";
            }
        }

        //Детское радио

        if (station.name.equalsIgnoreCase("Детское радио")) {
            URL newurl;

            try{
                newurl = new URL(station.url);

                try{
                    BufferedReader in = new BufferedReader(new InputStreamReader(newurl.openStream()));

                    String inputLine = "";
                    String line;

                    while ((line = in.readLine()) != null) {
                        inputLine = inputLine + line + "\n";
                    }
                    in.close();
                    try {
                        JSONArray jsonArray = new JSONArray(inputLine);
                        // Takes "name" from the first array element. An empty array makes
                        // getJSONObject(0) throw JSONException, which clears nowPlaying.
                        JSONObject currentTrack = jsonArray.getJSONObject(0);
                        String trackInfo = currentTrack != null && currentTrack.has("name") ? currentTrack.getString("name") : "";
                        trackInfo = Html.fromHtml(trackInfo).toString();

                        nowPlaying = trackInfo;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DebugLog.log(e.getMessage());
                        nowPlaying = "";
                    }
                    if (thread != null) {
                        if (thread.isAlive()) {
                            Message message= handler.obtainMessage(1);
                            handler.sendMessage(message);
                        }
                    }
                } catch (IOException e){
                    e.printStackTrace();
                }
            }  catch (MalformedURLException e){
                e.printStackTrace();
                return "";
            }
        }

        //Радио Старое радио детям, Радио Поляна сказок

        if (station.name.equalsIgnoreCase("Старое радио детям") || station.name.equalsIgnoreCase("Поляна сказок")) {
            URL newurl;

            try{
                newurl = new URL(station.url);

                try{
                    BufferedReader in = new BufferedReader(new InputStreamReader(newurl.openStream()));

                    String inputLine = "";
                    String line;

                    while ((line = in.readLine()) != null) {
                        inputLine = inputLine + line + "\n";
                    }
                    in.close();

                    int pos1 = 0;
                    int pos2 = 0;

                    String operator = "";
                    String currentString = "";
                    String trackInfo = "";

                    operator = "/detskoe128";
                    currentString = "Current Song:";
                    // Uses the last "/detskoe128" mention as the anchor, then the "Current Song:"
                    // label and the streamdata cell, as in the Благовестие block.
                    pos1 = inputLine.lastIndexOf(operator);


                    pos1 = inputLine.indexOf(currentString, pos1);
                    operator = "<td class=\"streamdata\">";
                    int length = operator.length();
                    pos1 = inputLine.indexOf(operator, pos1);
                    operator = "</td>";
                    pos2 = inputLine.indexOf(operator, pos1);

                    try {
                        // учесть кодировку
                        byte[] bytes = inputLine.substring(pos1 + length, pos2).replaceAll("<.*?>","").replace("---",". ").getBytes("ISO-8859-1");
                        // The slice is re-encoded as ISO-8859-1 bytes and decoded with the
                        // platform default charset. getBytes turns characters outside that charset
                        // into '?'. A result containing U+FFFD is discarded, leaving an empty
                        // text.
                        String s = new String(bytes);
                        if (s.contains("\uFFFD"))
                            s = "";
                        trackInfo = s;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    nowPlaying = trackInfo;

                    if (thread != null) {
                        if (thread.isAlive()) {
                            Message message= handler.obtainMessage(1);
                            handler.sendMessage(message);
                        }
                    }
                } catch (IOException e){
                    e.printStackTrace();
                }
            }  catch (MalformedURLException e){
                e.printStackTrace();
                return "";
            }
        }

        // These endpoints are read whole: the full response body is taken as the title text, with
        // any markup in it.
        if (station.name.equalsIgnoreCase("Ancient Faith Talk") ||
                station.name.equalsIgnoreCase("Ancient Faith Music") ||
                station.name.equalsIgnoreCase("Orthodox heaven") ||
                station.name.equalsIgnoreCase("EndoksosFM Radio") ||
                station.name.equalsIgnoreCase("Беседа") ||
                station.name.equalsIgnoreCase("The Rudder") ||
                station.name.equalsIgnoreCase("The Anchor") ||
                station.name.equalsIgnoreCase("Благовести") ||
                station.name.equalsIgnoreCase("Глас духовна музика") ||
                station.name.equalsIgnoreCase("Un radio pentru cei mici") ||
                station.name.equalsIgnoreCase("Берег - песни") ||
                station.name.equalsIgnoreCase("Берег - повествования") ||
                station.name.equalsIgnoreCase("Берег - Евангелие") ) {
            try {
                URL newurl = new URL(station.url);

                try {
                    HttpURLConnection connection = (HttpURLConnection) newurl.openConnection();
                    connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
                    int status = connection.getResponseCode();

                    if (status == HttpURLConnection.HTTP_OK) {
                        try {
                            InputStream is = connection.getInputStream();

                            BufferedReader in = new BufferedReader(new InputStreamReader(is));

                            String inputLine = "";
                            String line;

                            while ((line = in.readLine()) != null) {
                                inputLine = inputLine + line + "\n";
                            }
                            in.close();

                            String trackInfo = inputLine;

                            // Html.fromHtml strips tags and decodes one level of entities, and the
                            // two unescapeHtml4 passes decode up to two more levels. So
                            // "&amp;amp;amp;" ends as "&".
                            trackInfo = Html.fromHtml(trackInfo).toString();
                            trackInfo = StringEscapeUtils.unescapeHtml4(StringEscapeUtils.unescapeHtml4(trackInfo));

                            nowPlaying = trackInfo;

                            if (thread != null) {
                                if (thread.isAlive()) {
                                    Message message = handler.obtainMessage(1);
                                    handler.sendMessage(message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // disconnect() runs once the status was 200, whether the read
                            // succeeded or failed. Non-200 responses skip this whole block.
                            connection.disconnect();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // && binds tighter than ||, so the language check applies only to Логос; the other names
        // match in any language.
        if (station.name.equalsIgnoreCase("Логос") && station.language.compareTo("sr") == 0 ||
                station.name.equalsIgnoreCase("Манастир Подмаине") ||
                station.name.equalsIgnoreCase("Ortodoxia tinerilor") ||
                station.name.equalsIgnoreCase("Deisis") ||
                station.name.equalsIgnoreCase("Πεμπτουσία") ||
                station.name.equalsIgnoreCase("Земља живих")) {
            try {
                URL newurl = new URL(station.url);

                try {
                    HttpURLConnection connection = (HttpURLConnection) newurl.openConnection();
                    connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
                    int status = connection.getResponseCode();

                    if (status == HttpURLConnection.HTTP_OK) {
                        try {
                            InputStream is = connection.getInputStream();

                            BufferedReader in = new BufferedReader(new InputStreamReader(is));

                            String inputLine = "";
                            String line;

                            while ((line = in.readLine()) != null) {
                                inputLine = inputLine + line + "\n";
                            }
                            in.close();
                            try {
                                //Поля тела ответа разделены запятыми, первые шесть пропускаются
                                String[] trackInfo = inputLine.substring(inputLine.indexOf("<body>") + 6, inputLine.indexOf("</body")).split(",");

                                Integer len = trackInfo.length;
                                String outString = "";


                                // For a body "1,2,3,4,5,6,Title,Part", indexes 6 and 7 are kept
                                // and rejoined as "Title, Part", and the trailing ", " is cut off.
                                // With six or fewer fields the loop does not run and the text is
                                // empty. The 6 added to the "<body>" position is that tag's
                                // length.
                                if (len > 0) {
                                    for (int i = 6; i < len; i++) {
                                        try {
                                            outString += trackInfo[i] + ", ";
                                        } catch (IndexOutOfBoundsException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    outString = outString.length() >= 2? outString.substring(0, outString.length() - 2): outString;
                                }

                                outString = Html.fromHtml(outString).toString();
                                // Newlines are removed after HTML decoding so the stored text is a
                                // single line.
                                outString = outString.replace("\n", "");
                                nowPlaying = outString;

                                if (thread != null) {
                                    if (thread.isAlive()) {
                                        Message message = handler.obtainMessage(1);
                                        handler.sendMessage(message);
                                    }
                                }

                            }  catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (station.name.equalsIgnoreCase("Journal Spiritual")) {
            try {
                URL newurl = new URL(station.url);

                try {
                    HttpURLConnection connection = (HttpURLConnection) newurl.openConnection();
                    connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
                    int status = connection.getResponseCode();

                    if (status == HttpURLConnection.HTTP_OK) {
                        try {
                            InputStream is = connection.getInputStream();

                            BufferedReader in = new BufferedReader(new InputStreamReader(is));

                            String inputLine = "";
                            String line;

                            while ((line = in.readLine()) != null) {
                                inputLine = inputLine + line + "\n";
                            }
                            in.close();

                            // The end search starts from the raw marker position. Only afterwards
                            // is pos1 moved past the 15-character marker, so the slice holds the
                            // text between "Live: </strong>" and the next "</div>", with tags then
                            // stripped.
                            String startMarker = "Live: </strong>";
                            int pos1 = inputLine.lastIndexOf(startMarker);
                            String endMarker = "</div>";
                            int pos2 = inputLine.indexOf(endMarker, pos1);
                            pos1 = pos1 + startMarker.length();

                            try {
                                inputLine = inputLine.substring(pos1, pos2);
                                inputLine = inputLine.replaceAll("<.*?>","");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            nowPlaying = inputLine;

                            if (thread != null) {
                                if (thread.isAlive()) {
                                    Message message = handler.obtainMessage(1);
                                    handler.sendMessage(message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (station.name.equalsIgnoreCase("Putna")) {
            URL newurl;

            try{
                newurl = new URL(station.url);

                try{
                    BufferedReader in = new BufferedReader(new InputStreamReader(newurl.openStream()));

                    String inputLine = "";
                    String line;

                    while ((line = in.readLine()) != null) {
                        inputLine = inputLine + line + "\n";
                    }
                    in.close();
                    try {
                        JSONObject jsonObject = new JSONObject(inputLine);
                        // Reads "live" inside the "xml" object. Either key missing throws
                        // JSONException, which keeps the previous text and sends no message.
                        String trackInfo = jsonObject.getJSONObject("xml").getString("live");
                        trackInfo = Html.fromHtml(trackInfo).toString();

                        nowPlaying = trackInfo;
                        if (thread != null) {
                            if (thread.isAlive()) {
                                Message message= handler.obtainMessage(1);
                                handler.sendMessage(message);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DebugLog.log(e.getMessage());
                    }
                } catch (IOException e){
                    e.printStackTrace();
                }
            }  catch (MalformedURLException e){
                e.printStackTrace();
                return "";
            }
        }

        if (station.name.equalsIgnoreCase("Logos (Moldova)")) {
            URL newurl;

            String inputLine = "";

            try{
                newurl = new URL(station.url);

                try{
                    BufferedReader in = new BufferedReader(new InputStreamReader(newurl.openStream()));
                    String line;

                    while ((line = in.readLine()) != null) {
                        inputLine = inputLine + line + "\n";
                    }
                    in.close();

                    // The body is re-encoded as Windows-1252 and those bytes are decoded as
                    // Windows-1251, so each single-byte character is reread in the Cyrillic table.
                    // The first "Current Song:" streamdata cell is then cut out as in the other
                    // status-page blocks.
                    byte[] bytes = inputLine.getBytes("Windows-1252");
                    inputLine = new String(bytes, "Windows-1251");

                    int pos1 = 0;
                    int pos2 = 0;

                    String operator = "";

                    String currentString = "";
                    String trackInfo = "";

                    currentString = "Current Song:";
                    pos1 = inputLine.indexOf(currentString);
                    operator = "<td class=\"streamdata\">";
                    int length = operator.length();
                    pos1 = inputLine.indexOf(operator, pos1);
                    operator = "</td>";
                    pos2 = inputLine.indexOf(operator, pos1);


                    try {
                        trackInfo = inputLine.substring(pos1 + length, pos2).replaceAll("<.*?>", "");
                        trackInfo = trackInfo.replace("---", ". ");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    nowPlaying = trackInfo;

                    if (thread != null) {

                        if (thread.isAlive()) {
                            Message message = handler.obtainMessage(1);
                            handler.sendMessage(message);
                        }
                    }
                } catch (IOException e){
                    e.printStackTrace();
                }
            }  catch (MalformedURLException e){
                e.printStackTrace();
                return "";
            }
        }

        // Returns the shared field: the latest text from whichever block wrote last, or the
        // earlier value if no block wrote during this call.
        return nowPlaying;
    }

    //Текст первого текстового узла элемента
    private String getTextValue(Node e) {
        // Returns "" for a null element, an element without children, or one with no direct text
        // child. Text nested inside child elements is not searched.
        String text = "";
        if (e != null && e.hasChildNodes()) {
            Node node = e.getFirstChild();
            while (node != null) {
                if (node.getNodeType() == Node.TEXT_NODE) {
                    text = node.getNodeValue();
                    break;
                }
                node = node.getNextSibling();
            }
        }
        return text;
    }

    /**
     * Restarts polling for the current station through startUpdates(), which stops the old thread
     * first. Does nothing before a station is known.
     */
    public void refresh() {
        if (station != null) {
            startUpdates(station);
        }
    }

    /**
     * Calling stop() first keeps at most one poller per fetcher. The new station is stored even
     * when the url check below returns early, so a later refresh() tries it again.
     */
    public void startUpdates(Station station) {
        stop();
        DebugLog.log("getNowPlaying:  " + station.name);

        this.station = station;

        //Станциям не из списка нужен адрес потока

        if (!Arrays.asList(stationNames).contains(this.station.name)) {
            // An unlisted station with a null or empty url returns here after stop() has already
            // run, leaving no thread and stopped still true.
            if (this.station.url == null || this.station.url.isEmpty()) return;
        }
        stopped = false;

        // PlayerHandlerThread receives this fetcher and the station. Minimum priority places it
        // behind normal-priority threads.
        thread = new PlayerHandlerThread(this, "NowPlaying", station);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }
    public void stop() {
        // A second call finds handler and thread already null and repeats only the flag and hide
        // steps.
        stopped = true;
        // Only the MainActivity instance has a context, so only it sends the hide command through
        // status code 4.
        if (origin.equalsIgnoreCase("MainActivity"))
            handleStatusCode(4);


        // Queued message-1 notifications and pending updateTask runs are removed before the thread
        // quits, so those already queued are not delivered.
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeCallbacks(updateTask);
        }

        // quit() ends the thread's looper. Clearing thread makes the next guarded
        // fetchNowPlaying(true) return early and makes running blocks skip their handler sends.
        if (thread != null) thread.quit();
        thread = null;
        handler = null;
    }
    /**
     * True for a non-null string with at least one non-whitespace character; "  " and null both
     * give false.
     */
    public boolean isNonBlank(String str) {
        return str != null && !"".equals(str.trim());
    }

    /**
     * Maps status codes to playback commands. Only code 4 is handled: it sends "#HIDE" through
     * PlaybackActions with the stored context, and other codes do nothing.
     */
    public void handleStatusCode (int code) {

        switch (code) {

            case 4:
                PlaybackActions.sendCommand(context, "#HIDE");
                break;

            default:
        }
    }

}

/*
 * Fetches and parses an update description for the checker, or builds a fixed one for the store
 * page, and builds the Intent that opens the update. fetchFromUrl reads JSON, or XML through
 * readXml, into one JSONObject and maps its keys onto an UpdateInfo. Network, parse and bad-url
 * problems reach the caller as exceptions.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Xml;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

public final class UpdateUtils {
    /**
     * Reads the update description at url: JSON for source 6, XML (the same names as elements under
     * one root) for source 5. Keys: latestVersion, latestVersionCode (optional), url, releaseNotes
     * (optional). Null when it names no latestVersion.
     */
    public static UpdateInfo fetchFromUrl(int from, String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        JSONObject description;
        try (InputStream in = connection.getInputStream()) {
            // The \\A delimiter makes next() return the whole stream as one token; an empty body
            // makes it throw NoSuchElementException.
            description = from == 6 ? new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()) : readXml(in);
        } finally {
            connection.disconnect();
        }
        // optString yields an empty string for a missing key, so an absent version and a blank one
        // both end in null.
        String latestVersion = description.optString("latestVersion").trim();
        if (latestVersion.isEmpty()) {
            return null;
        }
        UpdateInfo info = new UpdateInfo();
        info.latestVersion = latestVersion;
        if (description.has("latestVersionCode")) {
            // getInt also accepts numeric text, which matters for XML, where every value is a
            // string; non-numeric text throws JSONException.
            info.latestVersionCode = description.getInt("latestVersionCode");
        }
        // url is required: a missing key throws JSONException and a malformed one throws
        // MalformedURLException.
        info.downloadUrl = new URL(description.getString("url"));
        info.releaseNotes = description.optString("releaseNotes");
        return info;
    }

    private static JSONObject readXml(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        JSONObject description = new JSONObject();
        String name = null;
        // Text right after a start tag is stored, trimmed, under that tag's name, and any other
        // event clears the name; a repeated name keeps its last text. Example: a root holding a
        // latestVersion element with text " 1.2 " yields latestVersion = 1.2.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                name = parser.getName();
            } else if (event == XmlPullParser.TEXT && name != null) {
                description.put(name, parser.getText().trim());
            } else {
                name = null;
            }
        }
        return description;
    }

    /**
     * A store page gives no version that holds for every device, so the version has no number and
     * the task reports that instead of comparing. The link is the app's store page.
     */
    public static UpdateInfo fetchFromStore(Context context, int from) throws MalformedURLException {
        UpdateInfo info = new UpdateInfo();
        info.latestVersion = "Varies with device";
        info.downloadUrl = new URL("https://play.google.com/store/apps/details?id=" + context.getPackageName());
        return info;
    }

    /**
     * Google Play (source 1) opens the store app, any other source the download link.
     */
    public static Intent getUpdateIntent(Context context, int from, URL downloadUrl) {
        String uri = from == 1 ? "market://details?id=" + context.getPackageName() : downloadUrl.toString();
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }
}

/*
 * Builds two layers of flags. The constructor reads the key and value attributes of every entry
 * element in the defaults XML into a JSON object, which becomes the resolver's defaults snapshot.
 * activate later replaces the activated snapshot with the whole remote_flags preferences map.
 * Default values are always stored as strings. The static instance is not assigned here, so
 * getInstance returns whatever code outside this class stored there.
 */
package unnamed;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.evrevia.acr.helper.R;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Remote flags: defaults from res/xml/remote_flags_defaults, and the values fetched from the remote
 * config, kept in the "remote_flags" preferences, once activated.
 */
public final class RemoteFlags {
    public static RemoteFlags instance;
    public final Context context;
    public final FlagValueResolver resolver = new FlagValueResolver();

    public RemoteFlags(final Context context) {
        this.context = context;
        final JSONObject defaults = new JSONObject();
        try (XmlResourceParser parser = context.getResources().getXml(R.xml.remote_flags_defaults)) {
            // Walks events until END_DOCUMENT. A duplicate key keeps its last value, since
            // JSONObject.put overwrites.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "entry".equals(parser.getName()))
                    defaults.put(parser.getAttributeValue(null, "key"), parser.getAttributeValue(null, "value"));
            }
        } catch (XmlPullParserException | IOException | JSONException e) {
            // A malformed defaults file fails construction, rather than leaving the resolver
            // without a defaults layer.
            throw new IllegalStateException(e);
        }
        resolver.defaultsCache.snapshot = new ConfigSnapshot(defaults);
    }

    public static RemoteFlags getInstance() {
        return instance;
    }

    public void activate() {
        // Each call rebuilds from the full preferences map, so a key removed from the store also
        // drops out of the activated layer.
        resolver.activatedCache.snapshot = new ConfigSnapshot(new JSONObject(context.getSharedPreferences("remote_flags", Context.MODE_PRIVATE).getAll()));
    }
}

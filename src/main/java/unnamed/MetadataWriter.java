/*
 * Serializes a key map to JSON and rewrites the whole per-session file as UTF-8, so keys missing
 * from the map are gone afterwards.
 */
package unnamed;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

// Writes a session's keys as one JSON object to dir/<sessionId>/keys (or internal-keys).
public final class MetadataWriter {
    public File dir;

    public void writeKeys(String sessionId, Map keys, boolean isInternal) {
        File file = new File(new File(dir, sessionId), isInternal ? "internal-keys" : "keys");
        // mkdirs creates the session folder on the first write. Its result is ignored; a missing
        // folder surfaces as an IOException from the stream.
        file.getParentFile().mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            // JSONObject(Map) makes each entry a member; for example {a=1} is written as {"a":1}.
            out.write(new JSONObject(keys).toString());
        } catch (IOException e) {
            // a half-written file is not left behind
            file.delete();
        }
    }
}

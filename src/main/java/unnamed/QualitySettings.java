/*
 * Every option starts at a default and is overwritten only when the JSON holds a usable value for
 * it.
 */
package unnamed;

import android.media.MediaRecorder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Quality settings of a recording, from the "settings" JSON the companion app sends with
 * recordingStart; a missing or bad value keeps its default.
 */
public final class QualitySettings {
    public int quality;
    public int audioSource = MediaRecorder.AudioSource.MIC;
    /**
     * A value of -1 leaves the audio mode alone, since RecorderChannel changes the mode only for
     * values of 0 or more.
     */
    public int audioMode = -1;
    public boolean forceInCommMode;
    public byte loudness;

    public QualitySettings(String settings) {
        if (settings == null)
            return;
        // Malformed JSON throws from the JSONObject constructor before any field is set, so every
        // default stays.
        try {
            JSONObject json = new JSONObject(settings);
            quality = json.optInt("quality", quality);
            audioSource = json.optInt("audioSource", audioSource);
            audioMode = json.optInt("audioMode", audioMode);
            forceInCommMode = json.optBoolean("forceInCommMode", forceInCommMode);
            // The cast keeps only the low byte, so 300 becomes 44. RecorderChannel scales samples
            // only when loudness is above 0.
            loudness = (byte) json.optInt("loudness", loudness);
        } catch (JSONException ignored) {
        }
    }
}

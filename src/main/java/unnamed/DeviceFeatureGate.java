/*
 * Decides whether a device feature is enabled by matching the running API level against
 * per-manufacturer range lists that a string flag holds as JSON. initialize must run first. It
 * bootstraps the app and activates the shared RemoteFlags instance when that instance's hash code
 * has not been seen, then runs a post-init task. The flag getters read the activated cache first
 * and fall back to the defaults cache. When a key is in neither, they log it and return false or
 * an empty string.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeviceFeatureGate {
    public static long lastUpdateTime;
    /**
     * Boxed hash codes of RemoteFlags instances that initialize has already activated, so a repeat
     * call with the same instance skips activate().
     */
    public static final HashSet initializedKeys;
    public static final HashSet registeredKeys;

    static {
        initializedKeys = new HashSet();
        registeredKeys = new HashSet();
    }

    /**
     * Initializes the flags on every call, even on API levels below R, which return false without
     * reading the common_adbRecorderApiRanges flag.
     */
    public static boolean isAdbRecorderSupported(final Context context) {
        initialize(context);
        final int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= Build.VERSION_CODES.R) {
            final String flagKey = "common_adbRecorderApiRanges";
            if (isApiInRange(apiLevel, flagKey)) return true;
        }
        return false;
    }
    
    /**
     * The flag value must be a JSON object mapping manufacturer names to arrays of level entries,
     * with an optional "default" array. An entry is either an exact level such as "30" or an
     * inclusive range such as "28-30", "-29" (0 to 29) or "31-" (31 and up). For example, apiLevel
     * 33 matches "31-" because lower becomes 31 and upper becomes Integer.MAX_VALUE. An empty flag
     * or invalid JSON gives false.
     */
    public static boolean isApiInRange(final int apiLevel, final String flagKey) {
        final String rangesJson = getStringFlag(flagKey);
        if (!rangesJson.isEmpty()) {
            try {
                final JSONObject config = new JSONObject(rangesJson);
                final String manufacturer = Build.MANUFACTURER;
                // A null or blank manufacturer becomes the empty string, which skips the
                // per-manufacturer lookup so that only the "default" array is consulted.
                final String normalizedManufacturer = ((manufacturer == null) ? "" : manufacturer.trim()).toLowerCase(Locale.ROOT);
                JSONArray manufacturerRanges = null;
                findManufacturer: {
                    if (!normalizedManufacturer.isEmpty()) {
                        final Iterator<String> keys = config.keys();
                        String key;
                        // Scans the keys until one equals the manufacturer after trimming and
                        // lowercasing both. If the keys run out first, the labeled break leaves
                        // manufacturerRanges null.
                        do {
                            if (keys.hasNext() == false) {
                                break findManufacturer;
                            }
                            key = keys.next();
                        } while (key.trim().toLowerCase(Locale.ROOT).equals(normalizedManufacturer) == false);
                        // If the matched key holds something other than an array, optJSONArray
                        // yields null and the "default" array is used instead.
                        manufacturerRanges = config.optJSONArray(key);
                    }
                }
                JSONArray ranges;
                if ((ranges = manufacturerRanges) == null) {
                    ranges = config.optJSONArray("default");
                }
                if (ranges != null) {
                    for (int i = 0; i < ranges.length(); ++i) {
                        final String entry = ranges.optString(i, "").trim();
                        if (entry.isEmpty() == false) {
                            try {
                                // The first '-' splits a range, so negative numbers cannot be
                                // written. An entry with a leading '-' is read as a range with no
                                // lower bound, not as a negative level.
                                final int index = entry.indexOf('-');
                                if (index < 0) {
                                    if (apiLevel == Integer.parseInt(entry)) {
                                        return true;
                                    }
                                }
                                else {
                                    final String lowerText = entry.substring(0, index).trim();
                                    final String upperText = entry.substring(index + 1).trim();
                                    int lower;
                                    // A missing lower bound means 0, so "-29" covers every level
                                    // up to 29.
                                    if (lowerText.isEmpty()) {
                                        lower = 0;
                                    }
                                    else {
                                        lower = Integer.parseInt(lowerText);
                                    }
                                    int upper;
                                    // A missing upper bound means Integer.MAX_VALUE, so "31-"
                                    // covers 31 and every later level.
                                    if (upperText.isEmpty()) {
                                        upper = Integer.MAX_VALUE;
                                    }
                                    else {
                                        upper = Integer.parseInt(upperText);
                                    }
                                    if (apiLevel >= lower && apiLevel <= upper) {
                                        return true;
                                    }
                                }
                            }
                            catch (NumberFormatException ex) {}
                        }
                    }
                }
            }
            catch (JSONException ex2) {}
        }
        return false;
    }
    
    /**
     * Both synchronized blocks lock the same class monitor, so the inner one simply re-enters. The
     * task runs exactly once per call, after activation on the first call for an instance and on
     * its own on later calls, and always while the monitor is held.
     */
    public static void initialize(final Context context) {
        synchronized (DeviceFeatureGate.class) {
            final PostInitTask task = new PostInitTask(4);
            synchronized (DeviceFeatureGate.class) {
                AppBootstrap.ensureInitialized(context);
                final RemoteFlags flags = RemoteFlags.getInstance();
                final int hashCode = flags.hashCode();
                final HashSet set = DeviceFeatureGate.initializedKeys;
                // The Integer hash code is autoboxed for the set lookup. A hash code already
                // present skips both activate() and the add.
                if (!set.contains(hashCode)) {
                    flags.activate();
                    set.add(hashCode);
                    task.run();
                    return;
                }
            }
            task.run();
        }
    }
    
    /**
     * The activated cache wins when its value matches the true or false pattern, and in that case
     * listeners are notified with the whole activated cache. A value matching neither pattern
     * falls through to the defaults cache, and a key found nowhere is logged and read as false.
     */
    public static boolean getBooleanFlag(final String key) {
        final FlagValueResolver resolver = RemoteFlags.getInstance().resolver;
        final Pattern falsePattern = FlagValueResolver.falsePattern;
        final Pattern truePattern = FlagValueResolver.truePattern;
        final String activated = FlagValueResolver.readCached(resolver.activatedCache, key);
        if (activated != null) {
            if (truePattern.matcher(activated).matches()) {
                // Listeners are notified only for values from the activated cache. Values served
                // from the defaults cache trigger no notification.
                resolver.notifyListeners(key, resolver.activatedCache.getBlocking());
                return true;
            }
            if (falsePattern.matcher(activated).matches()) {
                resolver.notifyListeners(key, resolver.activatedCache.getBlocking());
                return false;
            }
        }
        final String fallback = FlagValueResolver.readCached(resolver.defaultsCache, key);
        if (fallback != null) {
            if (truePattern.matcher(fallback).matches()) {
                return true;
            }
            if (falsePattern.matcher(fallback).matches()) {
                return false;
            }
        }
        FlagValueResolver.logMissing(key, "Boolean");
        return false;
    }
    
    /**
     * Returns the activated value exactly as stored, even if it is empty, and notifies listeners.
     * Otherwise it returns the default value without notification, or logs the key and returns "",
     * which isApiInRange treats as no ranges.
     */
    public static String getStringFlag(final String key) {
        final FlagValueResolver resolver = RemoteFlags.getInstance().resolver;
        final String activated = FlagValueResolver.readCached(resolver.activatedCache, key);
        if (activated != null) {
            resolver.notifyListeners(key, resolver.activatedCache.getBlocking());
            return activated;
        }
        final String fallback = FlagValueResolver.readCached(resolver.defaultsCache, key);
        if (fallback != null) {
            return fallback;
        }
        FlagValueResolver.logMissing(key, "String");
        return "";
    }
}

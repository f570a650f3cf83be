/*
 * Routes the user through a setup tutorial whose progress is an integer stage. startTutorialFlow
 * advances the stage, and redirectToTutorial walks forward from it, checking permissions,
 * accessibility, ADB recording, power management and battery optimization until it finds a screen
 * that is still needed. It then checks the same requirements again before letting the user reach
 * the main screen. isTutorialCompleted reads the tutorialStage preference directly and compares it
 * with TUTORIAL_END_STEP. Alongside sit static helpers for JSON error messages (sharing
 * ellipsize), sorted-array searches, WorkManager code conversion, byte-array decoding, flow
 * buffering and bundle values. The abstract instance methods form a step-host contract, with
 * defaults for the optional hooks.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkInfo;

import com.google.android.material.appbar.AppBarLayout;
import com.evrevia.acr.helper.R;
import com.evrevia.acr.service.AnyCallListenerService;
import com.evrevia.acr.ui.activities.MainActivity;
import com.evrevia.acr.ui.activities.tutorial.TutorialAccessibility;
import com.evrevia.acr.ui.activities.tutorial.TutorialAdbDevOptions;
import com.evrevia.acr.ui.activities.tutorial.TutorialAdbPairingActivity;
import com.evrevia.acr.ui.activities.tutorial.TutorialAdbRecorder;
import com.evrevia.acr.ui.activities.tutorial.TutorialBatteryOptimization;
import com.evrevia.acr.ui.activities.tutorial.TutorialCustomPowerManagement;
import com.evrevia.acr.ui.activities.tutorial.TutorialPermissions;
import com.evrevia.acr.ui.activities.tutorial.TutorialWelcomeHowToUse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.internal.ChannelFlowOperatorImpl;
import kotlinx.coroutines.flow.internal.FusibleFlow;

import kotlinx.serialization.json.internal.AbstractJsonLexer;
import kotlinx.serialization.json.internal.JsonDecodingException;
import kotlinx.serialization.json.internal.JsonEncodingException;

public abstract class BaseTutorialActivity {

    public static volatile TutorialRouter activeTutorialRouter = null;
    public static final int[] STATE_LIST_ANIMATOR_ATTRS = new int[]{android.R.attr.stateListAnimator};
    public static final int[] EMPTY_INT_ARRAY = new int[0];
    public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
    /**
     * Stages 0 to 7 each map to a tutorial screen in redirectToTutorial; a stored stage at or
     * above this value means the tutorial is done.
     */
    public static final int TUTORIAL_END_STEP = 8;

    /**
     * Moves the stored stage one step forward before routing, so routing begins from the next
     * stage. Returns true when another screen was started and the caller finished.
     */
    public static boolean startTutorialFlow(Activity screen) {
        TutorialStages.advance(new PrefsStore(screen));
        return redirectToTutorial(screen);
    }

    /**
     * Builds an elevation animator for the app bar: flat while liftable but not lifted, raised to
     * liftedElevation in any other enabled state, and flat with no animation when disabled.
     */
    public static void applyElevationStateAnimator(AppBarLayout bar, float liftedElevation) {
        int duration = bar.getResources().getInteger(R.integer.app_bar_elevation_anim_duration);
        StateListAnimator animator = new StateListAnimator();
        // A negative attribute id matches only when that state is absent, so this entry means
        // liftable and not lifted.
        int[] stateListAnimator = {android.R.attr.state_enabled, R.attr.state_liftable, -R.attr.state_lifted};
        // StateListAnimator uses the first entry whose state set matches, so this narrow entry
        // must come before the broader enabled one.
        animator.addState(stateListAnimator, ObjectAnimator.ofFloat(bar, "elevation", 0.0f).setDuration(duration));
        animator.addState(new int[]{android.R.attr.state_enabled}, ObjectAnimator.ofFloat(bar, "elevation", liftedElevation).setDuration(duration));
        // The empty state set matches every state and acts as the fallback for a disabled bar;
        // zero duration snaps the elevation at once.
        animator.addState(new int[0], ObjectAnimator.ofFloat(bar, "elevation", 0.0f).setDuration(0));
        bar.setStateListAnimator(animator);
    }

    /**
     * The stage may be stored as a long or as an int, so a ClassCastException from getLong falls
     * back to getInt. A missing or negative stage is written as 0 and logged with event 18, so
     * this happens once per fresh install.
     */
    public static boolean isTutorialCompleted(Context context) {
        int index;
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
        try {
            index = (int) prefs.getLong("tutorialStage", -1L);
        } catch (ClassCastException e) {
            index = prefs.getInt("tutorialStage", -1);
        }
        if (index < 0) {
            SharedPreferences.Editor edt = prefs.edit();
            edt.putLong("tutorialStage", 0L);
            edt.apply();
            AnalyticsLogger.logEventCode(18, SessionIds.current());
            index = 0;
        }
        // Example: a stored stage of 8 or more returns true; the 0 written on a fresh install
        // returns false.
        return index >= TUTORIAL_END_STEP;
    }

    /**
     * Walks the stages from the stored one, stops at the first whose screen is still needed, and
     * launches it unless the caller already is that screen. Returns true only when it started
     * another activity and finished the caller.
     */
    public static boolean redirectToTutorial(Activity screen) {
        Class<?> target = null;

        PrefsStore prefs = new PrefsStore(screen);
        int current = TutorialStages.currentStage(prefs);
        // A stage whose condition does not hold leaves target null, so the stage is advanced and
        // the switch runs again with the new value. The default branch ends the loop for any value
        // outside 0 to 7, including TUTORIAL_END_STEP.
        do {
            switch (current) {
                case 0: target = TutorialWelcomeHowToUse.class; break;
                // Only a MISSING result routes here; PENDING lets the tutorial move on.
                case 1: if (checkCallPermissions(screen, null) == PermissionCheckResult.MISSING) target = TutorialPermissions.class; break;
                case 2:
                    // Shows the accessibility screen when the service is required but off, or when
                    // AccessibilitySetup is not complete, even if the service is not required.
                    if ((AnyCallListenerService.isAccessibilityRequired(screen, prefs) && (!AnyCallListenerService.isAccessibilityEnabled(screen))) || !AccessibilitySetup.isComplete(screen, prefs, true)) {
                        target = TutorialAccessibility.class;
                    }
                    break;
                case 3:
                    // Needs device support, an SDK level inside the configured ranges and a
                    // recorder choice still to be made.
                    if (DeviceFeatureGate.isAdbRecorderSupported(screen) && DeviceFeatureGate.isApiInRange(Build.VERSION.SDK_INT, "common_adbRecorderTutorialApiRanges") && TutorialAdbRecorder.needsRecorderChoice(screen, prefs)) {
                        target = TutorialAdbRecorder.class;
                    }
                    break;
                case 4: if (TutorialAdbDevOptions.needsDevOptionsTutorial(screen, prefs)) target = TutorialAdbDevOptions.class; break;
                case 5:
                    // Pairing is shown only when the ADB recorder was chosen and ADB is not ready
                    // yet.
                    if (DeviceFeatureGate.isAdbRecorderSupported(screen) && AdbRecorderChannel.isAdbRecorderChosen(prefs) && (!AnyCallListenerService.isAdbReady(screen))) {
                        target = TutorialAdbPairingActivity.class;
                    }
                    break;
                case 6: if (TutorialCustomPowerManagement.needsCustomPowerTutorial(screen, prefs)) target = TutorialCustomPowerManagement.class; break;
                // Skipped on devices where the battery-optimization request cannot be resolved.
                case 7: if (canRequestIgnoreBatteryOptimizations(screen) && (!isIgnoringBatteryOptimizations(screen))) target = TutorialBatteryOptimization.class; break;
                default: target = MainActivity.class; break;
            }
            // The new stage is stored through prefs, so a later call resumes after the stages
            // already passed.
            if (target == null) {
                current = TutorialStages.advance(prefs);
            }
        } while (target == null);

        // Even after the tutorial has finished, the requirements are checked again in stage order.
        // A permission revoked or a service turned off later sends the user back to the matching
        // screen instead of the main one. Unlike stage 2, this accessibility check does not
        // require AccessibilitySetup to be complete.
        if (target == MainActivity.class) {
            if (checkCallPermissions(screen, null) == PermissionCheckResult.MISSING) {
                target = TutorialPermissions.class;
            } else if (AnyCallListenerService.isAccessibilityRequired(screen, prefs) && (!AnyCallListenerService.isAccessibilityEnabled(screen))) {
                target = TutorialAccessibility.class;
            } else if (DeviceFeatureGate.isAdbRecorderSupported(screen) && DeviceFeatureGate.isApiInRange(Build.VERSION.SDK_INT, "common_adbRecorderTutorialApiRanges") && TutorialAdbRecorder.needsRecorderChoice(screen, prefs)) {
                target = TutorialAdbRecorder.class;
            } else if (TutorialAdbDevOptions.needsDevOptionsTutorial(screen, prefs)) {
                target = TutorialAdbDevOptions.class;
            } else if (DeviceFeatureGate.isAdbRecorderSupported(screen) && AdbRecorderChannel.isAdbRecorderChosen(prefs) && (!AnyCallListenerService.isAdbReady(screen))) {
                target = TutorialAdbPairingActivity.class;
            } else if (TutorialCustomPowerManagement.needsCustomPowerTutorial(screen, prefs)) {
                target = TutorialCustomPowerManagement.class;
            } else if (canRequestIgnoreBatteryOptimizations(screen) && (!isIgnoringBatteryOptimizations(screen))) {
                target = TutorialBatteryOptimization.class;
            }
        }

        // If the caller already is the chosen screen, nothing starts and false is returned so that
        // screen stays open.
        if (!target.equals(screen.getClass())) {
            Intent intent = new Intent(screen, target);
            // Leaving the accessibility screen starts the target in a new task and clears the
            // existing one, so Back does not return into the tutorial.
            if (screen instanceof TutorialAccessibility) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            screen.startActivity(intent);
            // The caller is finished so it does not stay underneath the new screen.
            screen.finish();
            return true;
        }
        return false;
    }

    /**
     * Assumes low is not above high. Example: clamp(15, 0, 10) gives 10, and clamp(-3, 0, 10)
     * gives 0.
     */
    public static int clamp(int value, int low, int high) {
        if (value < low) {
            return low;
        }
        return value > high ? high : value;
    }

    /**
     * Stores raw under the key value. Double and Long keep their type and anything else becomes
     * its string form, so raw must not be null.
     */
    public static void putConditionalValue(Bundle bundle, Object raw) {
        if (raw instanceof Double) {
            bundle.putDouble("value", (Double) raw);
            return;
        }
        if (raw instanceof Long) {
            bundle.putLong("value", (Long) raw);
            return;
        }
        bundle.putString("value", raw.toString());
    }

    /**
     * Returns fallback only when the key is absent. A present value of the wrong type is reported
     * and yields null, not fallback. Example: expecting Long but finding a String reports both
     * canonical names and returns null.
     */
    public static Object getTypedBundleValue(Bundle bundle, String name, Class<?> expectedType, Object fallback) {
        Object found = bundle.get(name);
        if (found == null) {
            return fallback;
        }
        if (expectedType.isAssignableFrom(found.getClass())) {
            return found;
        }
        String expectedName = expectedType.getCanonicalName();
        String foundName = found.getClass().getCanonicalName();
        Diagnostics.report(Strings.concat(new StringBuilder("Invalid conditional user property field type. '").append(name).append("' expected [").append(expectedName).append("] but was ["), foundName, "]"));
        return null;
    }

    /**
     * Opens the system details screen for this package; request code 0 is what onActivityResult
     * will receive.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Searches the first size entries, which must be sorted ascending. Returns the index on a
     * match, otherwise the bitwise complement of the insertion point. Example: {1, 3, 5} with
     * value 4: middle 1 holds 3, so low becomes 2; middle 2 holds 5, so high becomes 1; the result
     * is ~2, which is -3.
     */
    public static final int binarySearchInts(int size, int value, int[] array) {
        // Dereferencing the array makes a null argument fail here at once.
        array.getClass();
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            // The unsigned shift halves the sum correctly even if low + high overflows int.
            int middle = (low + high) >>> 1;
            int current = array[middle];
            if (current < value) {
                low = middle + 1;
            } else if (current > value) {
                high = middle - 1;
            } else {
                return middle;
            }
        }
        return ~low;
    }

    /**
     * Same search over longs; in this signature the array comes before the value.
     */
    public static final int binarySearchLongs(int size, long[] array, long value) {
        array.getClass();
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            int middle = (low + high) >>> 1;
            long current = array[middle];
            if (current < value) {
                low = middle + 1;
            } else if (current > value) {
                high = middle - 1;
            } else {
                return middle;
            }
        }
        return ~low;
    }

    /**
     * Reports a NaN or infinite number at the lexer's current position through the lexer's fail
     * method.
     */
    public static final void throwInvalidFloatingPoint(AbstractJsonLexer json, Number value) {
        json.fail("Unexpected special floating-point value " + value + ". By default, non-finite floating point values are prohibited because they do not conform JSON specification", json.currentPosition, "");
        throw null;
    }

    /**
     * Builds the encoding error but does not throw it; ellipsize with -1 keeps only the tail of
     * the output written so far.
     */
    public static final JsonEncodingException createSpecialFloatException(Number value, String output) {
        return new JsonEncodingException("Unexpected special floating-point value " + value + ". By default, non-finite floating point values are prohibited because they do not conform JSON specification. It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'\nCurrent output: " + ellipsize(output, -1));
    }

    /**
     * Adds the offset prefix only for a non-negative position, and shortens the JSON input around
     * that position. Example: position 250 in a 400-character input shows characters 220 to 279
     * with five dots on each side.
     */
    public static final JsonDecodingException createJsonTokenException(int position, String hint, CharSequence input) {
        input.getClass();
        String message = new StringBuilder(hint).append("\nJSON input: ").append(ellipsize(input, position)).toString();
        if (position >= 0) {
            message = "Unexpected JSON token at offset " + position + ": " + message;
        }
        return new JsonDecodingException(message);
    }

    /**
     * Points the error one character before the lexer's current position and passes a hint on how
     * to allow trailing commas.
     */
    public static final void throwTrailingComma(AbstractJsonLexer json, String path) {
        String message = "Trailing comma before the end of JSON ".concat(path);
        json.fail(message, json.currentPosition - 1, "Trailing commas are non-complaint JSON and not allowed by default. Use 'allowTrailingCommas = true' in 'Json {}' builder to support them.");
        throw null;
    }

    /**
     * A transformer, when given, decides the text for any value. Otherwise null appends the text
     * null, a CharSequence is appended as it is, a Character as a single char, and anything else
     * through toString.
     */
    public static void appendValue(StringBuilder builder, Object value, Function1 transformer) throws IOException {
        if (transformer != null) {
            builder.append((CharSequence) transformer.invoke(value));
            return;
        }
        if (value == null || (value instanceof CharSequence)) {
            builder.append((CharSequence) value);
            return;
        }
        if (value instanceof Character) {
            builder.append(((Character) value).charValue());
        } else {
            builder.append((CharSequence) value.toString());
        }
    }

    /**
     * Returns text unchanged when it is under 200 characters. With position -1 it keeps the last
     * 60 characters behind five dots. Otherwise it keeps up to 30 characters on either side of
     * position and adds five dots on each side that was cut.
     */
    public static final CharSequence ellipsize(CharSequence text, int position) {
        String prefix;
        String suffix;
        text.getClass();
        if (text.length() < 200) {
            return text;
        }
        // Example: 250 characters with position -1 gives start 190 and returns five dots plus
        // characters 190 to 249.
        if (position == -1) {
            int start = text.length() - 60;
            return start > 0 ? "....." + text.subSequence(start, text.length()) : text;
        }
        int start2 = position - 30;
        int end2 = position + 30;
        // Example: position 10 gives start2 of -20, so there are no leading dots and the window is
        // clamped to start at 0.
        if (start2 <= 0) {
            prefix = "";
        } else {
            prefix = ".....";
        }
        if (end2 >= text.length()) {
            suffix = "";
        } else {
            suffix = ".....";
        }
        StringBuilder result = new StringBuilder(prefix);
        if (start2 < 0) {
            start2 = 0;
        }
        int to = text.length();
        if (end2 > to) {
            end2 = to;
        }
        return result.append(text.subSequence(start2, end2).toString()).append(suffix).toString();
    }

    /**
     * Default: the key is not handled.
     */
    public boolean handleKeyUp(KeyEvent event) {
        return false;
    }

    /**
     * Collects the needed permissions the app does not hold, choosing the set by SDK level and by
     * whether the device has telephony. Returns GRANTED when none are missing. Otherwise it copies
     * the missing ones into toRequest when that list is not null, and returns MISSING or PENDING.
     */
    public static int checkCallPermissions(Context context, ArrayList toRequest) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a TelephonyManager, or with PHONE_TYPE_NONE, the phone-related permissions are
        // left out of the check.
        boolean skipPhone = tm == null || tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
        ArrayList accumulator = new ArrayList();
        String[] baseRequired = {"android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE", "android.permission.PROCESS_OUTGOING_CALLS", "android.permission.MODIFY_AUDIO_SETTINGS"};
        ArrayList required = new ArrayList(new ArrayList(Arrays.asList(baseRequired)));
        // Extra permissions are added on newer SDK levels: the call log from API 28, Bluetooth
        // connect from 31 and notifications from 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            required.add("android.permission.READ_CALL_LOG");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            required.add("android.permission.BLUETOOTH_CONNECT");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            required.add("android.permission.POST_NOTIFICATIONS");
        }
        String[] requiredArray = (String[]) required.toArray(new String[0]);
        int length = requiredArray.length;
        int counter = 0;
        while (true) {
            if (counter >= length) {
                break;
            }
            String permission = requiredArray[counter];
            if (skipPhone) {
                String[] phonePerms = {"android.permission.READ_PHONE_STATE", "android.permission.PROCESS_OUTGOING_CALLS"};
                ArrayList phonePermList = new ArrayList(new ArrayList(Arrays.asList(phonePerms)));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    phonePermList.add("android.permission.READ_CALL_LOG");
                }
                // On devices without telephony, phone-related permissions are skipped, so they
                // never block the result there.
                if (CommonUtils.indexOf(permission, (String[]) phonePermList.toArray(new String[0])) != -1) {
                    counter++;
                    continue;
                }
            }
            try {
                // A RuntimeException during the check is ignored, and that permission is then not
                // counted as missing.
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    accumulator.add(permission);
                }
            } catch (RuntimeException e) {
            }
            counter++;
        }
        // toRequest is left untouched when everything is granted.
        if (accumulator.isEmpty()) {
            return PermissionCheckResult.GRANTED;
        }
        boolean missingBase = false;
        Iterator it = accumulator.iterator();
        while (it.hasNext()) {
            String missingPermission = (String) it.next();
            if (CommonUtils.indexOf(missingPermission, new String[0]) == -1) {
                missingBase = true;
            }
        }
        if (toRequest != null) {
            toRequest.clear();
            toRequest.addAll(accumulator);
        }
        // MISSING is the value redirectToTutorial treats as blocking.
        return missingBase ? PermissionCheckResult.MISSING : PermissionCheckResult.PENDING;
    }

    /**
     * A missing PowerManager counts as not ignoring optimizations.
     */
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * A zero-capacity buffer that drops the oldest value leaves a slow collector with only the
     * latest emission. A fusible flow merges these settings into its own channel; any other flow
     * is wrapped in a channel operator with the same settings.
     */
    public static final Flow bufferDroppingOldest(Flow flow) {
        if (flow instanceof FusibleFlow) {
            return ((FusibleFlow) flow).fuse(EmptyCoroutineContext.INSTANCE, 0, BufferOverflow.DROP_OLDEST);
        }
        return new ChannelFlowOperatorImpl(flow, EmptyCoroutineContext.INSTANCE, 0, BufferOverflow.DROP_OLDEST);
    }

    /**
     * Reads two int arrays, each written as a count followed by that many ints: transports first,
     * then capabilities. Below API 28, or for empty input, it returns a holder with a null
     * request.
     */
    public static final NetworkRequestHolder deserializeIntArrays(byte[] value) throws IOException {
        value.getClass();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || value.length == 0) {
            return new NetworkRequestHolder(null);
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(value);
        NetworkRequestHolder request;
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            try {
                int arrayCount = ois.readInt();
                int[] transports = new int[arrayCount];
                for (int i = 0; i < arrayCount; i++) {
                    transports[i] = ois.readInt();
                }
                int arrayCount2 = ois.readInt();
                int[] capabilities = new int[arrayCount2];
                for (int j = 0; j < arrayCount2; j++) {
                    capabilities[j] = ois.readInt();
                }
                // The arrays are passed in the reverse of the order they were read: capabilities
                // first, transports second.
                request = NetworkRequests.fromArrays(capabilities, transports);
            } catch (Throwable th) {
                CommonUtils.closeFinally(ois, th);
                throw th;
            }
            ois.close();
        } catch (Throwable th) {
            CommonUtils.closeFinally(bais, th);
            throw th;
        }
        bais.close();
        return request;
    }

    public boolean shouldSkipTutorial() {
        return false;
    }

    /**
     * Runs the SQLite changes() function, which gives the number of rows changed by the most
     * recent insert, update or delete on this connection, and narrows it to int.
     */
    public static final int getChangedRowCount(SqlConnection db) {
        db.getClass();
        SqlStatement statement = db.prepare("SELECT changes()");
        long changes;
        try {
            statement.step();
            changes = statement.getLong(0);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                AutoCloseableKt.closeFinally(statement, th);
            }
        }
        AutoCloseableKt.closeFinally(statement, null);
        return (int) changes;
    }

    /**
     * Decodes a count, then for each entry a UTF string holding the URI and a boolean flag, into
     * content-URI triggers. Empty input gives an empty set, and the LinkedHashSet keeps the read
     * order and drops duplicates.
     */
    public static final LinkedHashSet deserializeUriSet(byte[] value) throws IOException {
        value.getClass();
        LinkedHashSet uris = new LinkedHashSet();
        if (value.length == 0) {
            return uris;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(value);
        try {
            try {
                ObjectInputStream ois = new ObjectInputStream(bais);
                try {
                    int size = ois.readInt();
                    for (int i = 0; i < size; i++) {
                        String uriString = ois.readUTF();
                        Uri uri = Uri.parse(uriString);
                        boolean isFolder = ois.readBoolean();
                        uris.add(new Constraints.ContentUriTrigger(Objects.requireNonNull(uri), isFolder));
                    }
                } catch (Throwable th) {
                    CommonUtils.closeFinally(ois, th);
                    throw th;
                }
                ois.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Throwable th) {
            CommonUtils.closeFinally(bais, th);
            throw th;
        }
        bais.close();
        return uris;
    }

    /**
     * Codes 0 to 4 map to NOT_REQUIRED, CONNECTED, UNMETERED, NOT_ROAMING and METERED. Code 5 maps
     * to TEMPORARILY_UNMETERED only from API 30; any other code goes to Diagnostics.fail and
     * yields null.
     */
    public static final NetworkType toNetworkType(int value) {
        if (value != 0) {
            if (value != 1) {
                if (value != 2) {
                    if (value != 3) {
                        if (value != 4) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && value == 5) {
                                return NetworkType.TEMPORARILY_UNMETERED;
                            }
                            Diagnostics.fail(IntStrings.wrap(value, "Could not convert ", " to NetworkType"));
                            return null;
                        }
                        return NetworkType.METERED;
                    }
                    return NetworkType.NOT_ROAMING;
                }
                return NetworkType.UNMETERED;
            }
            return NetworkType.CONNECTED;
        }
        return NetworkType.NOT_REQUIRED;
    }

    /**
     * 0 is EXPONENTIAL and 1 is LINEAR; other codes go to Diagnostics.fail and yield null.
     */
    public static final BackoffPolicy toBackoffPolicy(int value) {
        if (value != 0) {
            if (value == 1) {
                return BackoffPolicy.LINEAR;
            }
            Diagnostics.fail(IntStrings.wrap(value, "Could not convert ", " to BackoffPolicy"));
            return null;
        }
        return BackoffPolicy.EXPONENTIAL;
    }

    /**
     * 0 runs the work as a non-expedited request and 1 drops the request; other codes go to
     * Diagnostics.fail and yield null.
     */
    public static final OutOfQuotaPolicy toOutOfQuotaPolicy(int value) {
        if (value != 0) {
            if (value == 1) {
                return OutOfQuotaPolicy.DROP_WORK_REQUEST;
            }
            Diagnostics.fail(IntStrings.wrap(value, "Could not convert ", " to OutOfQuotaPolicy"));
            return null;
        }
        return OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST;
    }

    /**
     * Codes 0 to 5 follow the WorkInfo.State order. toStateCode depends on the same numbering.
     */
    public static final WorkInfo.State toWorkState(int value) {
        // Example: 3 returns FAILED, while 6 or -1 is reported and yields null.
        if (value != 0) {
            if (value != 1) {
                if (value != 2) {
                    if (value != 3) {
                        if (value != 4) {
                            if (value == 5) {
                                return WorkInfo.State.CANCELLED;
                            }
                            Diagnostics.fail(IntStrings.wrap(value, "Could not convert ", " to State"));
                            return null;
                        }
                        return WorkInfo.State.BLOCKED;
                    }
                    return WorkInfo.State.FAILED;
                }
                return WorkInfo.State.SUCCEEDED;
            }
            return WorkInfo.State.RUNNING;
        }
        return WorkInfo.State.ENQUEUED;
    }

    /**
     * Maps by ordinal, so reordering WorkInfo.State changes the stored codes and breaks the round
     * trip with toWorkState.
     */
    public static final int toStateCode(WorkInfo.State state) {
        state.getClass();
        switch (state.ordinal()) {
            case 0: return 0;
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Follows the chain of wrapped sources until it reaches a resolved one; any other source type
     * ends the search with null.
     */
    public static final ResolvedSource unwrapSource(SourceElement source) {
        source.getClass();
        if (source instanceof ResolvedSource) {
            return (ResolvedSource) source;
        }
        return source instanceof WrappedSource ? unwrapSource(((WrappedSource) source).wrapped) : null;
    }

    /**
     * Encodes the string as UTF-8 and keeps the original string on the result's text field.
     */
    public static ByteData stringToData(String value) {
        value.getClass();
        ByteData bytes = new ByteData(Objects.requireNonNull(value.getBytes(Charsets.UTF_8)));
        bytes.text = value;
        return bytes;
    }

    public void onTutorialStart() {
    }

    /**
     * Subclasses supply the step host: entering a step, key handling, state queries and the UI
     * setters below.
     */
    public abstract void onStepEnter();

    public ActionMode createStepController(ActionMode.Callback host) {
        return null;
    }

    public boolean canGoBack() {
        return false;
    }

    public boolean isTutorialFinished() {
        return false;
    }

    public abstract boolean handleKeyDown(int keyCode, KeyEvent keyEvent);

    public abstract void refreshState();

    public abstract boolean isActive();

    public abstract Context getHostContext();

    public abstract int getCurrentStep();

    public abstract void setProgressVisible(boolean visible);

    public abstract void setLoading(boolean loading);

    public abstract void setNextEnabled(boolean enabled);

    public abstract void setTitle(CharSequence title);

    public abstract void setMessage(CharSequence message);

    public abstract void setCancelable(boolean cancelable);

    /**
     * Result codes of checkCallPermissions: GRANTED when nothing is missing, otherwise PENDING or
     * MISSING.
     */
    public static class PermissionCheckResult {
        public static final int MISSING = 3;
        public static final int GRANTED = 1;
        public static final int PENDING = 2;
    }

    /**
     * Null until the first call to canRequestIgnoreBatteryOptimizations; after that it holds that
     * call's answer for the life of the process.
     */
    public static Boolean batteryOptimizationCache = null;

    /**
     * True when some activity can handle the request to ignore battery optimizations for this
     * package. Devices from one manufacturer always get false. The answer is computed once and
     * cached.
     */
    public static boolean canRequestIgnoreBatteryOptimizations(Context context) {
        if (batteryOptimizationCache == null) {
            // Set to false first, so the excluded manufacturer keeps that value.
            batteryOptimizationCache = false;
            if (!Build.MANUFACTURER.equalsIgnoreCase("meizu")) {
                Intent intent = new Intent();
                intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                batteryOptimizationCache = intent.resolveActivity(context.getPackageManager()) != null;
            }
        }
        return batteryOptimizationCache;
    }
}

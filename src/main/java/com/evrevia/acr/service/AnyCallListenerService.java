/*
 * An accessibility service that owns the one recording in progress. Window-state events look up
 * the front screen in the shared factory to start or end VoIP recordings, and onCommand starts
 * phone, microphone or requested recordings. startRecording sets recording, channel and tag
 * together and clear resets all three, so a non-null recording always has its channel and file
 * tag. stopRecording saves a non-empty file as a RecordEntry and sends a QueryStateEvent to every
 * package in AppConstants.packageNames. The static helpers report whether accessibility is on or
 * needed and keep the ADB warning in step with the channel state.
 */
package com.evrevia.acr.service;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;

import com.evrevia.acr.adb.AdbStateProvider;
import com.evrevia.acr.service.recordings.*;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import unnamed.AdbRecorderChannel;
import unnamed.AppConstants;
import unnamed.CallInfo;
import unnamed.DeleteRecordingCommand;
import unnamed.DeviceFeatureGate;
import unnamed.IdleCommand;
import unnamed.Notifications;
import unnamed.OffHookCommand;
import unnamed.PhoneNumberCommand;
import unnamed.PrefsStore;
import unnamed.QueryStateEvent;
import unnamed.RecordEntry;
import unnamed.RecordStore;
import unnamed.RecorderChannel;
import unnamed.RecorderListener;
import unnamed.RingingCommand;
import unnamed.ServiceDiscoveryHolder;
import unnamed.SharedFile;
import unnamed.StartRecordingCommand;
import unnamed.StopRecordingCommand;
import unnamed.TaggedCommand;
import unnamed.QualitySettings;

/**
 * Detects the call screens of the registered VoIP apps and records each call while its screen is
 * in front; records phone calls and the companion app's requests through the commands of the
 * receivers (ServiceDispatcher). One recording at a time; a finished file is kept in RecordStore
 * and handed to the companion app until it deletes it.
 */
public class AnyCallListenerService extends AccessibilityService {
    /**
     * Name given to phone-call recordings; onCommand compares against it to tell a phone recording
     * from any other kind when a number arrives or the line goes idle.
     */
    public static final String kPhone = "phone";

    /**
     * Filled once by the static block when the class loads; onAccessibilityEvent and
     * canRecordCalls only read it.
     */
    public static final ActivityRecordingFactory factory = new ActivityRecordingFactory();
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever the service is not running.
     */
    public static AnyCallListenerService instance;

    static {
        // Each call registers one app's recording class and its call screens with factory.
        FacebookLiteRecording.register(factory);
        FacebookRecording.register(factory);
        GoogleHangoutsRecording.register(factory);
        GoogleMeetNewRecording.register(factory);
        GoogleMeetRecording.register(factory);
        HikeRecording.register(factory);
        ImoRecording.register(factory);
        KakaoRecording.register(factory);
        LineLiteRecording.register(factory);
        LineRecording.register(factory);
        MailRuRecording.register(factory);
        TangoRecording.register(factory);
        TelegramRecording.register(factory);
        TextNowRecording.register(factory);
        ViberRecording.register(factory);
        VonageRecording.register(factory);
        WeChatRecording.register(factory);
        WhatsAppBusinessRecording.register(factory);
        WhatsAppGBRecording.register(factory);
        WhatsAppOGRecording.register(factory);
        WhatsAppRecording.register(factory);
        ZaloRecording.register(factory);
        ZoomRecording.register(factory);
    }

    public PrefsStore prefs;
    public ServiceDiscoveryHolder discovery;
    /**
     * recording, channel and tag are always set and cleared together; recording != null means a
     * recording is running.
     */
    public Recording recording;
    public RecorderChannel channel;
    public String tag;
    /**
     * Wall-clock milliseconds at the start, saved as the entry's timestamp rather than the stop
     * time.
     */
    public long startedAt;
    // The number of the current phone call, from ringing or the number command.
    public CallInfo phoneNumber;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = new PrefsStore(this);
        discovery = new ServiceDiscoveryHolder(this);
        instance = this;
        // Refreshes the warning silently when the service comes up, so a leftover notification
        // matches the current channel state.
        updateAdbWarning(this, prefs, false);
    }

    @Override
    public void onDestroy() {
        // Stopping first lets a running recording be saved and broadcast before instance is
        // dropped.
        stopRecording();
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Without both names there is no screen key to look up, so the event is ignored.
        if (event.getPackageName() == null || event.getClassName() == null)
            return;
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            // flattenToShortString matches the form register stores; e.g. package "a.b" with class
            // "a.b.Call" gives "a.b/.Call".
            ComponentName screen = new ComponentName(event.getPackageName().toString(), event.getClassName().toString());
            Class<?> call = factory.recordings.get(screen.flattenToShortString());
            // Only screen-based recordings end when the screen changes; phone and microphone
            // recordings run on across window changes.
            if (recording instanceof ActivityCallRecording) {
                // Still on the call screen: the callee may show up only now.
                if (call == recording.getClass()) {
                    readCallee(recording);
                    return;
                }
                // Another screen is now in front; if it is itself a call screen, the check below
                // starts its recording in the same event.
                stopRecording();
            }
            // Any other recording still running blocks the VoIP one; startRecording would drop it
            // anyway.
            if (recording == null && call != null) {
                Recording r = factory.create(this, screen);
                // The callee is read before starting because fillBaseFileName puts it into the
                // file name, which is fixed at start.
                readCallee(r);
                startRecording(r, new QualitySettings(null));
            }
        } else if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
                && recording instanceof ActivityCallRecording && recording.callInfo == null
                && event.getPackageName().toString().equals(((ActivityCallRecording) recording).getPackageName())) {
            // Retried only while the callee is unknown and only for the recorded app's package; a
            // name found now reaches the broadcast properties but not the file name.
            readCallee(recording);
        }
    }

    /**
     * Casts to ActivityCallRecording, so it must only be given screen-based recordings; a null
     * root makes collect find nothing and the lookup fail.
     */
    public final void readCallee(Recording r) {
        ((ActivityCallRecording) r).tryGetCallInfo(getRootInActiveWindow(), new HashSet<>());
    }

    /**
     * Every start goes through startRecording, which drops the request while another recording
     * runs.
     */
    public final void onCommand(Object command) {
        if (command instanceof StartRecordingCommand) {
            StartRecordingCommand c = (StartRecordingCommand) command;
            startRecording(new Recording(c.type, this), new QualitySettings(c.settings));
        } else if (command instanceof StopRecordingCommand) {
            String type = ((StopRecordingCommand) command).type;
            // A null type stops whatever is recording; otherwise only a recording of that name is
            // stopped.
            if (recording != null && (type == null || type.equals(recording.name)))
                stopRecording();
        } else if (command instanceof DeleteRecordingCommand) {
            String name = ((DeleteRecordingCommand) command).filename;
            SharedFile.open(this, name).discard();
            RecordStore.remove(this, name);
        } else if (command instanceof TaggedCommand) {
            // kind 9: the companion app asks for a microphone recording
            startRecording(new MicrophoneRecording(this), new QualitySettings(null));
        } else if (command instanceof RingingCommand) {
            String number = ((RingingCommand) command).number;
            // A ringing command without a number clears any number kept from an earlier call.
            phoneNumber = number == null ? null : new CallInfo(2, number);
        } else if (command instanceof PhoneNumberCommand) {
            PhoneNumberCommand c = (PhoneNumberCommand) command;
            phoneNumber = new CallInfo(c.type, c.number);
            // A number that comes after off-hook updates the running phone recording's properties;
            // its file name was fixed at start.
            if (recording != null && kPhone.equals(recording.name))
                recording.setCallInfo(phoneNumber);
        } else if (command instanceof OffHookCommand) {
            // Starts with whatever number is known, possibly null, in which case the file name has
            // no callee part.
            Recording r = new Recording(kPhone, this);
            r.setCallInfo(phoneNumber);
            startRecording(r, new QualitySettings(null));
        } else if (command instanceof IdleCommand) {
            // Cleared so the next call cannot inherit this call's number.
            phoneNumber = null;
            if (recording != null && kPhone.equals(recording.name))
                stopRecording();
        }
    }

    // Records through the ADB recorder when it is chosen and ready, else through the plain one.
    public final void startRecording(Recording r, QualitySettings q) {
        // A second start is dropped, not queued.
        if (recording != null)
            return;
        boolean adb = AdbRecorderChannel.isAdbRecorderChosen(prefs);
        // Falls back to the plain recorder and alerts the user that the chosen ADB recorder was
        // not ready.
        if (adb && !isAdbReady(this)) {
            adb = false;
            updateAdbWarning(this, prefs, true);
        }
        RecorderListener listener = new RecorderListener(this, 2);
        channel = adb ? new AdbRecorderChannel(this, listener) : new RecorderChannel(this, listener);
        channel.quality = q.quality;
        // The ADB recorder's quality 0 is AMR, every other quality AAC in MPEG-4.
        String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        // Locale.US keeps the stamp in ASCII digits; e.g. name "phone" and callee "a/b" give
        // "<stamp>-phone-a_b.m4a".
        tag = r.fillBaseFileName(stamp, adb && q.quality == 0 ? "amr" : "m4a");
        startedAt = System.currentTimeMillis();
        recording = r;
        // On failure the listener gets a zero result and the state is cleared, so the next start
        // is accepted.
        if (!channel.start(r.qForceInCommMode(q), r.preferredAudioSource(q), r.preferredAudioMode(q), r.enhanceLoudnessLevel(q), tag)) {
            channel.notifyResult(0, 0);
            clear();
        }
    }

    public final void stopRecording() {
        Recording r = recording;
        if (r == null)
            return;
        // Stopped before the file is looked at, so its length is final.
        channel.stop();
        File file = SharedFile.open(this, tag).file;
        String name = tag;
        // Cleared before the file check, so the service is idle even when nothing is saved.
        clear();
        // A failed channel has discarded the file.
        if (file.length() > 0) {
            RecordEntry entry = new RecordEntry();
            entry.tag = name;
            entry.timestamp = startedAt;
            RecordStore.save(this, name, entry);
            QueryStateEvent ev = new QueryStateEvent();
            ev.context = this;
            ev.file = file;
            ev.properties = new HashMap<>();
            r.fillProperties(ev.properties);
            // Each package gets its own explicit broadcast through setPackage.
            broadcastToHelpers(this, ev);
        }
    }

    /**
     * Leaves phoneNumber and startedAt alone; startRecording overwrites startedAt.
     */
    public final void clear() {
        recording = null;
        channel = null;
        tag = null;
    }

    public static boolean isAccessibilityEnabled(Context context) {
        // A colon-separated list of flattened component names, or null when no service is enabled.
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null)
            return false;
        ComponentName self = new ComponentName(context, AnyCallListenerService.class);
        for (String s : enabled.split(":")) {
            // Comparing parsed ComponentNames matches both the short and full forms; a malformed
            // entry parses to null and never matches.
            if (self.equals(ComponentName.unflattenFromString(s)))
                return true;
        }
        return false;
    }

    // True when a registered VoIP app is installed, or the companion app said to skip that check.
    public static boolean canRecordCalls(Context context, PrefsStore prefs) {
        if (prefs.sharedPrefs.getBoolean("ignoreVoipCheck", false))
            return true;
        PackageManager pm = context.getPackageManager();
        // One installed package is enough; NameNotFoundException means that package is absent.
        for (String pkg : factory.packageNames) {
            try {
                pm.getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    // The service is needed while there is a VoIP call to record, as the accessibility screen asks.
    public static boolean isAccessibilityRequired(Context context, PrefsStore prefs) {
        return canRecordCalls(context, prefs);
    }

    public static boolean isAdbReady(Context context) {
        // Any channel state other than 0 counts as ready.
        return AdbStateProvider.queryChannelState(context) != 0;
    }

    // Shows the warning while the chosen ADB recorder is not ready, silently unless alert.
    public static void updateAdbWarning(Context context, PrefsStore prefs, boolean alert) {
        Notifications n = new Notifications(context);
        if (AdbRecorderChannel.isAdbRecorderChosen(prefs) && DeviceFeatureGate.isAdbRecorderSupported(context) && !isAdbReady(context)) {
            n.showAdbWarning(alert);
        } else {
            // Otherwise the warning is cancelled, so it goes away once the channel is ready or the
            // ADB recorder is no longer chosen.
            n.cancel(Notifications.ID_ADB_WARNING);
        }
    }

    public static void broadcastToHelpers(Context context, QueryStateEvent ev) {
        for (String pkg : AppConstants.packageNames)
            context.sendBroadcast(ev.toIntent().setPackage(pkg));
    }
}

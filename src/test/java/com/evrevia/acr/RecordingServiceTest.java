package com.evrevia.acr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.evrevia.acr.service.AnyCallListenerService;
import com.evrevia.acr.service.OnPhoneState;
import com.evrevia.acr.service.recordings.MicrophoneRecording;
import com.evrevia.acr.service.recordings.WhatsAppRecording;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import unnamed.AudioMuxerEncoder;
import unnamed.PrefsStore;
import unnamed.RecordStore;
import unnamed.SharedFile;

/**
 * The accessibility service with the VoIP apps, the phone and the companion app played by the
 * accessibility events and broadcasts they cause; audio from Robolectric's media shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingServiceTest {
    private Application app;
    private AnyCallListenerService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        OnPhoneState.lastState = null;
        OnPhoneState.lastNumber = null;
        OnPhoneState.ringingNumber = null;
        // A microphone that delivers silence at a steady pace, as a real one blocks in read().
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException ignored) {
                }
                return sizeInBytes;
            }
        });
        service = Robolectric.setupService(AnyCallListenerService.class);
    }

    @After
    public void tearDown() {
        service.onDestroy();
        ShadowMediaCodec.clearCodecs();
    }

    private void window(int type, String pkg, String cls) {
        AccessibilityEvent e = new AccessibilityEvent(type);
        e.setPackageName(pkg);
        e.setClassName(cls);
        service.onAccessibilityEvent(e);
    }

    private static AccessibilityNodeInfo node(String viewId, String text, AccessibilityNodeInfo... children) {
        AccessibilityNodeInfo n = AccessibilityNodeInfo.obtain();
        n.setViewIdResourceName(viewId);
        n.setText(text);
        for (AccessibilityNodeInfo c : children) {
            shadowOf(n).addChild(c);
        }
        return n;
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Waits until the running recording has audio in its file.
    private void recordAWhile() throws InterruptedException {
        File file = SharedFile.open(app, service.tag).file;
        for (int i = 0; i < 500 && file.length() == 0; i++) {
            Thread.sleep(10);
        }
    }

    // The last file the service handed to the companion app.
    private Intent lastHandOff() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            Intent in = sent.get(i);
            if ("com.evrevia.acr.helperState".equals(in.getAction()) && in.getStringExtra("file") != null) {
                return in;
            }
        }
        return null;
    }

    private void assertHandedOn(String tag, String name, String callee) {
        Intent handOff = lastHandOff();
        assertEquals("com.evrevia.acr", handOff.getPackage());
        assertEquals(tag, handOff.getStringExtra("file"));
        assertEquals(name, handOff.getStringExtra("name"));
        assertEquals(callee, handOff.getStringExtra("callee"));
        assertTrue(new File(handOff.getStringExtra("path")).length() > 0);
        assertEquals(tag, RecordStore.loadRecords(app).get(tag).tag);
    }

    @Test
    public void whatsAppCallScreenRecordsTheCalleeUntilLeft() throws Exception {
        shadowOf(service).setRootInActiveWindow(
                node(null, null, node("com.whatsapp:id/status", "Ringing"), node("com.whatsapp:id/name", "Ann")));
        window(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "com.whatsapp", "com.whatsapp.VoipActivity");

        assertTrue(service.recording instanceof WhatsAppRecording);
        assertEquals("Ann", service.recording.callInfo.name);
        String tag = service.tag;
        assertTrue(tag, tag.endsWith("-whatsapp-Ann.m4a"));

        recordAWhile();
        window(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "com.whatsapp", "com.whatsapp.HomeActivity");

        assertNull(service.recording);
        assertHandedOn(tag, "whatsapp", "Ann");
    }

    @Test
    public void zoomAndMeetScreensUseTheirFixedCallInfo() throws Exception {
        window(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "us.zoom.videomeetings", "com.zipow.videobox.ConfActivityNormal");
        assertEquals(3, service.recording.callInfo.type);
        String zoom = service.tag;
        recordAWhile();

        // Going straight from one call screen to another ends the first recording and starts the next.
        window(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "com.google.android.apps.tachyon",
                "com.google.android.libraries.communications.conference.ui.callui.SingleCallActivity");
        assertHandedOn(zoom, "zoom", "Zoom meeting");
        assertEquals("Google Meet call", service.recording.callInfo.name);
        String meet = service.tag;

        recordAWhile();
        window(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "com.android.launcher", "com.android.launcher.Launcher");
        assertHandedOn(meet, "gmeet", "Google Meet call");
    }

    @Test
    public void telegramCalleeByViewIndexOnceItShows() throws Exception {
        window(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "org.telegram.messenger", "org.telegram.ui.VoIPActivity");
        assertNull(service.recording.callInfo);

        // Index 2 counts depth first from the root: root 0, group 1, its first child 2.
        shadowOf(service).setRootInActiveWindow(
                node(null, null, node(null, null, node(null, "Bob"), node(null, "Encrypted")), node(null, "00:01")));
        window(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED, "org.telegram.messenger", "android.widget.FrameLayout");
        assertEquals("Bob", service.recording.callInfo.name);
        String tag = service.tag;

        recordAWhile();
        window(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "org.telegram.messenger", "org.telegram.ui.LaunchActivity");
        assertHandedOn(tag, "telegram", "Bob");
    }

    @Test
    public void facebookLiteHasNoCalleeIdsAndUsesViewIndex() throws Exception {
        // Index 3: root 0, its children 1 and 2, the second child's own child 3.
        shadowOf(service).setRootInActiveWindow(
                node(null, null, node(null, "Calling"), node(null, null, node(null, "Dana"))));
        window(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "com.facebook.mlite", "com.facebook.mlite.rtc.view.CallActivity");
        assertEquals("Dana", service.recording.callInfo.name);
        String tag = service.tag;

        recordAWhile();
        window(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "com.android.launcher", "com.android.launcher.Launcher");
        assertHandedOn(tag, "facebook", "Dana");
    }

    @Test
    public void phoneCallFromPhoneStateBroadcasts() throws Exception {
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra("state", TelephonyManager.EXTRA_STATE_RINGING).putExtra("incoming_number", "+15550100"));
        assertNull(service.recording);

        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra("state", TelephonyManager.EXTRA_STATE_OFFHOOK));
        assertEquals("phone", service.recording.name);
        String tag = service.tag;

        // A VoIP screen during a phone call is not recorded over it.
        window(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "com.whatsapp", "com.whatsapp.VoipActivity");
        assertEquals(tag, service.tag);

        recordAWhile();
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra("state", TelephonyManager.EXTRA_STATE_IDLE));
        assertNull(service.recording);
        assertHandedOn(tag, "phone", "+15550100");
    }

    @Test
    public void companionAppCommands() throws Exception {
        broadcast(new Intent("com.evrevia.acr.queryState").putExtra("globalIgnoreVoIPCheck", true));
        Intent state = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.evrevia.acr.helperState", state.getAction());
        assertTrue(state.getBooleanExtra("serviceRunning", false));
        // No VoIP app is installed, but the companion app said to skip that check.
        assertTrue(AnyCallListenerService.canRecordCalls(app, new PrefsStore(app)));

        broadcast(new Intent("com.evrevia.acr.recordingStart").putExtra("type", "call").putExtra("settings", "{\"quality\":2}"));
        assertEquals("call", service.recording.name);
        assertEquals(2, service.channel.quality);
        String tag = service.tag;
        recordAWhile();
        // A stop for another kind of recording leaves this one running.
        broadcast(new Intent("com.evrevia.acr.recordingStop").putExtra("type", "mic"));
        assertEquals(tag, service.tag);
        broadcast(new Intent("com.evrevia.acr.recordingStop").putExtra("type", "call"));
        assertNull(service.recording);
        assertHandedOn(tag, "call", null);

        broadcast(new Intent("com.evrevia.acr.recordingDelete").putExtra("filename", tag));
        assertFalse(SharedFile.open(app, tag).file.exists());
        assertTrue(RecordStore.loadRecords(app).isEmpty());

        broadcast(new Intent("com.evrevia.acr.recordingMic"));
        assertTrue(service.recording instanceof MicrophoneRecording);
        String mic = service.tag;
        recordAWhile();
        broadcast(new Intent("com.evrevia.acr.recordingStop").putExtra("type", "mic"));
        assertNull(service.recording);
        assertEquals(mic, lastHandOff().getStringExtra("file"));
    }

    @Test
    public void aacEncoderTakesTheGivenChannelsInLowComplexityProfile() throws Exception {
        AudioMuxerEncoder encoder = new AudioMuxerEncoder(app, () -> { },
                new FileOutputStream(new File(app.getCacheDir(), "stereo.m4a")), 44100, 64000, 2);
        assertTrue(encoder.prepare());
        MediaFormat format = encoder.encoder.getInputFormat();
        assertEquals(2, format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
        assertEquals(MediaCodecInfo.CodecProfileLevel.AACObjectLC, format.getInteger(MediaFormat.KEY_AAC_PROFILE));
        encoder.encoder.release();
        encoder.muxer.release();
    }

    @Test
    public void failedRecordingNotificationActions() throws Exception {
        // An encoder that breaks on its first input loses the recording.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(512, 512, (in, out) -> {
            throw new IllegalStateException("encoder broke");
        }));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        broadcast(new Intent("com.evrevia.acr.recordingMic"));
        String tag = service.tag;
        broadcast(new Intent("com.evrevia.acr.recordingStop"));
        assertFalse(SharedFile.open(app, tag).file.exists());
        assertNull(lastHandOff());
        Notification failed = shadowOf(nm).getNotification(1);

        failed.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(1));
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(tag));

        broadcast(new Intent("com.evrevia.acr.recordingMic"));
        broadcast(new Intent("com.evrevia.acr.recordingStop"));
        shadowOf(nm).getNotification(1).actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(1));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

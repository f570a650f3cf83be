/*
 * Turns broadcast intents with fixed action strings into in-app work. State queries and recording
 * start, stop, delete and microphone requests are passed to the helpers or to ServiceDispatcher,
 * and system-info text is relayed over a local broadcast. Intents with no action or an unknown
 * action are ignored.
 */
package com.evrevia.acr.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import unnamed.StartRecordingCommand;
import unnamed.StopRecordingCommand;
import unnamed.DeleteRecordingCommand;
import unnamed.QueryStateEvent;
import unnamed.ServiceDispatcher;
import unnamed.TaggedCommand;

/**
 * Handles external broadcasts
 */
public class OnExternalRecording extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;

        String action = intent.getAction();
        if (action == null)
            return;

        switch (action) {
            case "com.evrevia.acr.queryState":
                // The flag is stored even when the extra is absent, so a query without it resets
                // ignoreVoipCheck to false.
                boolean globalIgnoreVoIPCheck = intent.getBooleanExtra("globalIgnoreVoIPCheck", false);
                // packageName + "_preferences" is the file used by the platform's default shared
                // preferences. MODE_MULTI_PROCESS makes other processes reload it when they open
                // it.
                SharedPreferences shared = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor = shared.edit();
                editor.putBoolean("ignoreVoipCheck", globalIgnoreVoIPCheck);
                // apply writes to disk asynchronously, so the new value is in memory before the
                // helpers are notified but may not yet be saved.
                editor.apply();

                QueryStateEvent ev = new QueryStateEvent();
                ev.context = context;
                AnyCallListenerService.broadcastToHelpers(context, ev);
                break;

            case "com.evrevia.acr.systemInfo":
                String systemInfo = intent.getStringExtra("data");
                // The text is relayed unchanged, possibly null, to receivers registered with
                // LocalBroadcastManager in this process.
                Intent systemInfoIntent = new Intent("mainAppSystemInfo");
                systemInfoIntent.putExtra("data", systemInfo);
                LocalBroadcastManager.getInstance(context).sendBroadcast(systemInfoIntent);
                break;

            case "com.evrevia.acr.recordingStart":
                String startType = intent.getStringExtra("type");
                String settings = intent.getStringExtra("settings");
                // Missing extras arrive as null and are passed on as they are, with no checking
                // here.
                StartRecordingCommand startEvent = new StartRecordingCommand(startType, settings);
                ServiceDispatcher.dispatch(context, startEvent);
                break;

            case "com.evrevia.acr.recordingStop":
                String stopType = intent.getStringExtra("type");
                StopRecordingCommand stopEvent = new StopRecordingCommand(stopType, 0);
                ServiceDispatcher.dispatch(context, stopEvent);
                break;

            case "com.evrevia.acr.recordingDelete":
                String deleteFilename = intent.getStringExtra("filename");
                DeleteRecordingCommand deleteEvent = new DeleteRecordingCommand(deleteFilename);
                ServiceDispatcher.dispatch(context, deleteEvent);
                break;

            case "com.evrevia.acr.recordingMic":
                TaggedCommand micEvent = new TaggedCommand(9);
                ServiceDispatcher.dispatch(context, micEvent);
                break;
        }
    }
}

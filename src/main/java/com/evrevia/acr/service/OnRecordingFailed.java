/*
 * Handles the two actions of a recording-failed notification. Both dismiss the notification, and
 * contact-us also submits a ContactUsTask carrying a report text.
 */
package com.evrevia.acr.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrevia.acr.helper.R;

import unnamed.TaskBuilder;
import unnamed.ContactUsTask;
import unnamed.Notifications;

/**
 * Handles the actions of the recording-failed notification.
 */
public class OnRecordingFailed extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.evrevia.acr.contact_us".equals(intent.getAction())) {
            // -1 marks a missing notification_id, in which case nothing is cancelled.
            int id = intent.getIntExtra("notification_id", -1);
            if (id != -1) {
                Notifications m = new Notifications(context);
                m.cancel(id);
            }

            // The report is the two error strings and the recording file name, separated by blank
            // lines. A missing file name appends the text "null".
            String text = context.getString(R.string.error_recording_report) + "\n\n" +
                    context.getString(R.string.error_recording_explanation) + "\n\n" +
                    intent.getStringExtra("recording_file_name");
            ContactUsTask d = new ContactUsTask(context, text);
            new TaskBuilder(context, 16).submit(d);
        }

        if ("com.evrevia.acr.okay".equals(intent.getAction())) {
            int id = intent.getIntExtra("notification_id", -1);
            if (id != -1) {
                Notifications m = new Notifications(context);
                m.cancel(id);
            }
        }
    }
}

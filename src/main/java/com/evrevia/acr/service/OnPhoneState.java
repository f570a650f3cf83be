/*
 * Turns telephony broadcasts into call commands for ServiceDispatcher. Ringing, off-hook and idle
 * become RingingCommand, OffHookCommand and IdleCommand, and a known number is sent as a
 * PhoneNumberCommand just before off-hook. State is kept in static fields so it outlasts the
 * separate receiver instance created for each broadcast, within one process.
 */
package com.evrevia.acr.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import unnamed.PrefsStore;
import unnamed.OffHookCommand;
import unnamed.IdleCommand;
import unnamed.RingingCommand;
import unnamed.ServiceDispatcher;
import unnamed.PhoneNumberCommand;
import unnamed.SessionIds;

/**
 * PHONE_STATE, NEW_OUTGOING_CALL
 */
public class OnPhoneState extends BroadcastReceiver {
    public static PrefsStore prefs = null;

    /**
     * lastState drops repeated state broadcasts. lastNumber is the outgoing or off-hook number of
     * the current call, and ringingNumber is the incoming number. Idle clears both numbers.
     */
    public static String lastState = null;
    public static String lastNumber = null;
    public static String ringingNumber = null;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (prefs == null) {
            prefs = new PrefsStore(context);
        }

        switch (intent.getAction()) {
            case TelephonyManager.ACTION_PHONE_STATE_CHANGED: {
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                if (state == null)
                    return;

                // do not process duplicates
                if (state.equals(lastState))
                    return;
                lastState = state;

                if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                    lastNumber = null;
                    // The incoming number may be null. Ringing also clears lastNumber, so an
                    // earlier outgoing number is not reported for this call.
                    ringingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    RingingCommand ev = new RingingCommand(ringingNumber);
                    ServiceDispatcher.dispatch(context, ev);
                    return;
                }

                if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    String deviceName = SessionIds.getDeviceDescription();

                    // On these Lenovo K8 builds, take the number from the off-hook broadcast when no ringing number was seen
                    if ((deviceName.startsWith("Lenovo K8 Note|manning_retail|8.")) || (deviceName.startsWith("Lenovo K8 Plus|marino_f|8.")) || (deviceName.startsWith("Lenovo K8|brady_f|8."))) {
                        // The off-hook extra is used only when ringing supplied no number.
                        if (ringingNumber == null) {
                            String offHookNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                            if (offHookNumber != null) {
                                lastNumber = offHookNumber;
                            }
                        }
                    }

                    // The number command is dispatched before OffHookCommand, so it reaches the
                    // dispatcher first.
                    if (lastNumber != null) {
                        PhoneNumberCommand ev = new PhoneNumberCommand(2, lastNumber);
                        ServiceDispatcher.dispatch(context, ev);
                    }

                    OffHookCommand ev = new OffHookCommand(9);
                    ServiceDispatcher.dispatch(context, ev);
                    return;
                }

                if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    ringingNumber = null;
                    lastNumber = null;
                    IdleCommand ev = new IdleCommand(9);
                    ServiceDispatcher.dispatch(context, ev);
                    return;
                }

                return;
            }
            case Intent.ACTION_NEW_OUTGOING_CALL: {
                // callStart is true only for the first outgoing-number broadcast since the last
                // ringing or idle.
                boolean callStart = (lastNumber == null);
                lastNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);

                if (lastState != null) {
                    // This covers an off-hook broadcast that arrived before this one. In that case
                    // off-hook was sent without a number, so the number and a second
                    // OffHookCommand follow here. In the usual order, the call is still idle here,
                    // nothing is sent, and the later off-hook carries the number.
                    if ((lastNumber != null) && (callStart) && (lastState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))) {
                        PhoneNumberCommand ev = new PhoneNumberCommand(2, lastNumber);
                        ServiceDispatcher.dispatch(context, ev);
                        OffHookCommand ev2 = new OffHookCommand(9);
                        ServiceDispatcher.dispatch(context, ev2);
                    }
                }
            }

        }
    }
}

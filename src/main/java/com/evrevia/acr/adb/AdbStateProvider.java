/*
 * Answers a content-provider call with a small integer for the ADB channel: 2 when the privileged
 * connection is alive; 1 when wireless ADB is on, the channel was ready before and its current
 * instance looks usable; and 0 otherwise. queryChannelState is the client side: it calls this
 * provider through the package-derived authority and reads the "state" key of the reply. All other
 * provider operations do nothing.
 */
package com.evrevia.acr.adb;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.evrevia.acr.shellrec.PrivMainConnection;

import unnamed.AdbChannel;

/**
 * Exposes the ADB channel state through a content-provider call.
 */
public class AdbStateProvider extends ContentProvider {

    private static final String SERVICE = "adbstate";

    /**
     * Queries the ADB channel state via a content-provider call.
     * @return the reported state, or 0 when there is no reply or the provider can't be reached.
     */
    public static int queryChannelState(Context context) {
        // Any failure is swallowed, including an authority that does not resolve or a provider
        // that throws, so callers always get a number.
        try {
            // The authority is the package name with ".adbstate" appended, so the provider is only
            // reached if it is registered under exactly that authority.
            Uri uri = Uri.parse("content://" + context.getPackageName() + "." + SERVICE);
            Bundle reply = context.getContentResolver().call(uri, "channelState", null, null);
            if (reply != null) {
                return reply.getInt("state", 0);
            }
        } catch (Throwable ignored) {
        }
        return 0;
    }

    @Override
    public final boolean onCreate() {
        return true;
    }

    @Override
    public final Bundle call(String method, String arg, Bundle extras) {
        Bundle reply = new Bundle();
        // Any other method name gets an empty bundle, which queryChannelState reads as 0.
        if ("channelState".equals(method)) {
            int state;
            // A live privileged connection reports state 2.
            if (PrivMainConnection.get().isAlive()) {
                state = 2;
            } else {
                Context appContext = getContext();
                if (AdbChannel.isWirelessAdbEnabled(appContext)
                        && appContext.getSharedPreferences("adbChannelState", Context.MODE_MULTI_PROCESS)
                        .getBoolean("everReady", false)) {
                    AdbChannel channel;
                    // Only the read of the shared instance is done under the class lock. The
                    // fields below are read from that snapshot without the lock.
                    synchronized (AdbChannel.class) {
                        channel = AdbChannel.instance;
                    }
                    // Ready needs a handler, no pending pairing and fewer than three failures. For
                    // example, a failureCount of 2 still counts as ready, but 3 does not.
                    boolean ready = channel != null
                            && channel.handler != null
                            && !channel.pairingRequired
                            && channel.failureCount < 3;
                    state = ready ? 1 : 0;
                } else {
                    state = 0;
                }
            }
            reply.putInt("state", state);
        }
        return reply;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }
}

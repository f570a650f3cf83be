// Stands in for the Google measurement internals' zzmk (not served): the IOException thrown when a
// served message cannot be read. Only what unnamed.RemoteConfigTask and ApiContinuation use.
package com.google.android.gms.internal.measurement;

import java.io.IOException;

public class zzmk extends IOException {
    public zzmk(String message, Throwable cause) {
        super(message, cause);
    }
}

// Stands in for the Google measurement internals' zzoh (not served): a pending trigger item, b its
// time and c its id. Only the members unnamed.DeferredBatchRunnable reads.
package com.google.android.gms.measurement.internal;

public final class zzoh {
    public long b;
    public int c;
}

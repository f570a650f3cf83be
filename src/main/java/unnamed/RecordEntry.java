/*
 * A plain mutable record. RecordStore stores it as JSON under the keys tag and timestamp.
 */
package unnamed;

/**
 * A record file not yet taken by the companion app: tag names its SharedFile, timestamp is the
 * start of the recording.
 */
public final class RecordEntry {
    public String tag;
    public long timestamp;
}

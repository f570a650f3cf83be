/*
 * Only holds the raw long; turning it into units is left to kotlin.time code.
 */
package unnamed;

// A kotlin.time.Duration (its raw long form, as DurationKt.toDuration returns it) as an object.
public final class DurationValue {
    public final long rawValue;

    public DurationValue(long rawValue) {
        this.rawValue = rawValue;
    }
}

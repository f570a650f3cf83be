/*
 * An immutable pair. value is untyped, so readers cast it according to tag.
 */
package unnamed;

// A value with the tag that says what it is for.
public final class TaggedValue {
    public final int tag;
    public final Object value;

    public TaggedValue(int tag, Object value) {
        this.tag = tag;
        this.value = value;
    }
}

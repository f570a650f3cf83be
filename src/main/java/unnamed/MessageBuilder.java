/*
 * A copy-on-write builder for a Message.
 */
package unnamed;

// Builds a message in place; once build() has handed instance out, the next copyOnWrite works on a
// copy, so a built message never changes.
public final class MessageBuilder {
    public interface Message {
        Message copy();
    }

    public Message instance;
    public boolean built;

    public MessageBuilder(Message instance) {
        this.instance = instance;
    }

    /**
     * Must be called before every change to instance. It copies only on the first change after a
     * build, then clears built so later changes edit that copy in place.
     */
    public void copyOnWrite() {
        if (built) {
            instance = instance.copy();
            built = false;
        }
    }

    public Message build() {
        built = true;
        return instance;
    }
}

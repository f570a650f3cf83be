package unnamed;

import java.util.Iterator;

/**
 * Takes one element from iterator to build the message, so an empty iterator throws
 * NoSuchElementException instead.
 */
public final class IteratorErrors {

    // For a collection that must be empty at that point: takes the element found and names it.
    public static IllegalStateException forNext(Iterator iterator) {
        return new IllegalStateException("Unexpected element " + iterator.next());
    }
}

/*
 * A SourceElement that holds another one, possibly itself a wrapper, in wrapped.
 */
package unnamed;

public class WrappedSource implements SourceElement {
    public final SourceElement wrapped;

    public WrappedSource(SourceElement wrapped) {
        this.wrapped = wrapped;
    }
}

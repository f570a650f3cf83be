package unnamed;

// Marks a run that ends without a result.
public final class NoResult {
    public static final NoResult INSTANCE = new NoResult();
}

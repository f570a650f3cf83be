package unnamed;

public final class FutureSupport {
    public static int version = 1;
}

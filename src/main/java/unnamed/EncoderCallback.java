/*
 * A single-method hook, so a lambda can serve as the failure listener.
 */
package unnamed;

/**
 * Told by an EncoderTask when encoding fails; the output is then unusable.
 */
public interface EncoderCallback {
    void onFailure();
}

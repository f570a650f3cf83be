/*
 * Static table of package names, holding a single entry.
 */
package unnamed;

public final class AppConstants {
    /**
     * Packages of the companion call recorder, in the order they are looked up.
     */
    public static final String[] packageNames = {"com.evrevia.acr"};
}

/*
 * Declares the config feature with name config and version 1, for use in feature lists of config
 * calls.
 */
package unnamed;

import com.google.android.gms.common.Feature;

public final class ApiFeatures {
    public static final Feature CONFIG = new Feature("config", 1L);
}

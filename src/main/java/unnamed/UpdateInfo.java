/*
 * Filled by UpdateUtils; neither of its fetch methods returns one with an empty latestVersion.
 */
package unnamed;

import java.net.URL;

/**
 * The update description: latestVersionCode may be null, releaseNotes may be empty.
 */
public class UpdateInfo {
    public String latestVersion;
    public Integer latestVersionCode;
    public URL downloadUrl;
    public String releaseNotes;
}

/*
 * Maps a content URI to a File under a root registered by tag in roots. The first path segment
 * picks the root, and the rest is the relative path. Unknown tags and paths that cannot be
 * canonicalized give null, and a path escaping its root throws SecurityException.
 */
package unnamed;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class UriFileResolver {
    public final String authority;
    public final HashMap roots = new HashMap();

    public UriFileResolver(String authority) {
        this.authority = authority;
    }

    public final File toFile(Uri uri) {
        String encodedPath = uri.getEncodedPath();
        // For "/files/a%20b.txt", end is 6, the tag is "files" and the relative path is "a b.txt".
        // A path with no second slash makes end -1, and substring then throws.
        int end = encodedPath.indexOf('/', 1);
        String tag = Uri.decode(encodedPath.substring(1, end));
        String relativePath = Uri.decode(encodedPath.substring(end + 1));
        File root = (File) roots.get(tag);
        if (root != null) {
            File file = new File(root, relativePath);
            try {
                file = file.getCanonicalFile();
            } catch (IOException e) {
                LogHelper.logWithPrefix(file, "Failed to resolve canonical path for ");
                return null;
            }
            // Canonicalizing first resolves "..", so a path leaving the root throws instead of
            // being returned. A sibling whose name only starts with the root's name is outside too.
            if (file.getPath().equals(root.getPath()) || file.getPath().startsWith(root.getPath() + File.separator)) {
                return file;
            }
            throw new SecurityException("Resolved path jumped beyond configured root");
        }
        LogHelper.logWithPrefix(uri, "Unable to find configured root for ");
        return null;
    }
}

/*
 * Pins the input and output of several helper routines with concrete numbers: Base64 block
 * encoding, ellipsizing text around a position, integer binary search, WorkInfo.State codes,
 * mapping a content URI to a file, unwrapping sources, and filtering permissions by SDK level.
 */
package com.evrevia.acr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;

import androidx.work.WorkInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import unnamed.Base64Encoder;
import unnamed.BaseTutorialActivity;
import unnamed.PermissionRequests;
import unnamed.ResolvedSource;
import unnamed.SourceElement;
import unnamed.UriFileResolver;
import unnamed.WrappedSource;

/**
 * The worked examples in the comments of the library pieces merged into package unnamed.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void base64EncodesFullBlocksAndPadsTheTail() throws Exception {
        // The standard Base64 alphabet, in index order.
        Base64Encoder encoder = new Base64Encoder("base64()",
                "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
        StringBuilder out = new StringBuilder();
        // Indexes 19, 22, 5, 46.
        encoder.encodeBlock(out, new byte[]{0x4D, 0x61, 0x6E}, 3);
        assertEquals("TWFu", out.toString());

        out.setLength(0);
        // Five bytes are one full block plus two left over, which give three characters and one
        // pad; 0x4D 0x61 splits into 19, 22 and 4, that is T, W and E.
        encoder.encodeBlock(out, new byte[]{0x4D, 0x61, 0x6E, 0x4D, 0x61}, 5);
        assertEquals("TWFuTWE=", out.toString());
        out.setLength(0);
        // One byte left over gives two characters and two pads: 0x4D splits into 19 and 16, that
        // is T and Q.
        encoder.encodeBlock(out, new byte[]{0x4D, 0x61, 0x6E, 0x4D}, 4);
        assertEquals("TWFuTQ==", out.toString());

        // A length beyond the array throws IndexOutOfBoundsException.
        assertThrows(IndexOutOfBoundsException.class, () -> encoder.encodeBlock(new StringBuilder(), new byte[2], 3));
    }

    @Test
    public void ellipsizeAndBinarySearchFollowTheirExamples() {
        StringBuilder text = new StringBuilder();
        // 500 letters cycling a to z, so every cut can be checked with substring.
        for (int i = 0; i < 500; i++) {
            text.append((char) ('a' + i % 26));
        }
        String s = text.toString();
        // Around position 100 the result keeps 70 to 130 and marks both cuts with five dots.
        assertEquals("....." + s.substring(70, 130) + ".....", BaseTutorialActivity.ellipsize(s, 100).toString());
        // Near the start the window is clipped to 0 to 40, with dots only at the end.
        assertEquals(s.substring(0, 40) + ".....", BaseTutorialActivity.ellipsize(s, 10).toString());
        // -1 keeps the last 60 characters, with dots in front.
        assertEquals("....." + s.substring(440), BaseTutorialActivity.ellipsize(s, -1).toString());
        // A 199-character text comes back whole.
        assertEquals(s.substring(0, 199), BaseTutorialActivity.ellipsize(s.substring(0, 199), 100).toString());

        int[] sorted = {1, 3, 5};
        // 4 is absent and would go at index 2, giving -(2)-1 = -3 as in Arrays.binarySearch; 3 is
        // found at index 1.
        assertEquals(-3, BaseTutorialActivity.binarySearchInts(3, 4, sorted));
        assertEquals(1, BaseTutorialActivity.binarySearchInts(3, 3, sorted));
    }

    @Test
    public void workStateCodesRoundTrip() {
        for (WorkInfo.State state : WorkInfo.State.values()) {
            int code = BaseTutorialActivity.toStateCode(state);
            assertEquals(state.ordinal(), code);
            assertEquals(state, BaseTutorialActivity.toWorkState(code));
        }
        // WorkInfo.State has six values, codes 0 to 5, so 6 is the first code past the end.
        assertThrows(IllegalArgumentException.class, () -> BaseTutorialActivity.toWorkState(6));
    }

    @Test
    public void uriFileResolverMapsTagToRootAndRejectsEscapes() throws Exception {
        // Canonical, so that comparing with resolved paths is not thrown off by symlinks in the
        // temp directory.
        File root = tmp.newFolder("shared").getCanonicalFile();
        UriFileResolver resolver = new UriFileResolver("com.evrevia.acr.files");
        resolver.roots.put("docs", root);

        // The first path segment picks the root by tag, and the remaining segments become the path
        // under it.
        File file = resolver.toFile(Uri.parse("content://com.evrevia.acr.files/docs/a/b.txt"));
        assertEquals(new File(root, "a/b.txt").getPath(), file.getPath());

        assertThrows(SecurityException.class,
                () -> resolver.toFile(Uri.parse("content://com.evrevia.acr.files/docs/../../outside.txt")));
        // A sibling folder whose name starts with the root's name is outside the root.
        tmp.newFolder("shared2");
        assertThrows(SecurityException.class,
                () -> resolver.toFile(Uri.parse("content://com.evrevia.acr.files/docs/../shared2/a.txt")));
        // A tag with no registered root gives null instead of throwing.
        assertNull(resolver.toFile(Uri.parse("content://com.evrevia.acr.files/other/a.txt")));
    }

    @Test
    public void unwrapSourceFindsTheResolvedSourceInsideWrappers() {
        ResolvedSource resolved = new ResolvedSource() { };
        // Two layers of wrappers are peeled off to reach the resolved source.
        assertSame(resolved, BaseTutorialActivity.unwrapSource(new WrappedSource(new WrappedSource(resolved))));
        // An innermost element that is not a ResolvedSource gives null.
        assertNull(BaseTutorialActivity.unwrapSource(new WrappedSource(new SourceElement() { })));
    }

    @Test
    public void permissionRequestsDropPostNotificationsBelowApi33() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static final, so it is forced through reflection and restored in finally,
        // letting later code see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            PermissionRequests.requestPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 5);
            // With nothing left after filtering, no request is made at all.
            assertNull(shadow.getLastRequestedPermission());

            PermissionRequests.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO",
                    "android.permission.POST_NOTIFICATIONS", "android.permission.READ_CALL_LOG"}, 7);
            // The remaining permissions keep their order, and the request code passes through.
            assertArrayEquals(new String[]{"android.permission.RECORD_AUDIO", "android.permission.READ_CALL_LOG"},
                    shadow.getLastRequestedPermission().requestedPermissions);
            assertEquals(7, shadow.getLastRequestedPermission().requestCode);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // At the restored level the same permission is requested unchanged.
        PermissionRequests.requestPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 9);
        assertArrayEquals(new String[]{"android.permission.POST_NOTIFICATIONS"},
                shadow.getLastRequestedPermission().requestedPermissions);
    }
}

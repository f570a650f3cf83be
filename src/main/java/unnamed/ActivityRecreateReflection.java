/*
 * Resolves each hidden member once, at class load, and keeps null when lookup fails, so callers
 * must check each field before use.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

// Hidden framework members used to recreate an activity below API 28; each is null when absent.
public final class ActivityRecreateReflection {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Must stay above the method fields: static fields initialise in order, and findMethod reads
     * activityThreadClass.
     */
    public static final Class<?> activityThreadClass = findClass();
    /**
     * Looked up on Activity itself; a failed lookup leaves the field null.
     */
    public static final Field mainThreadField = findField("mMainThread");
    public static final Field tokenField = findField("mToken");
    /**
     * Two signatures of the same method; whichever exists on the device is non-null, the other
     * null.
     */
    public static final Method performStopMethod = findMethod("performStopActivity", IBinder.class, boolean.class, String.class);
    public static final Method performStopLegacyMethod = findMethod("performStopActivity", IBinder.class, boolean.class);
    // Only API 26 and 27 relaunch through this method.
    public static final Method requestRelaunchMethod = Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1
            ? findMethod("requestRelaunchActivity", IBinder.class, List.class, List.class, int.class, boolean.class,
                    Configuration.class, Configuration.class, boolean.class, boolean.class)
            : null;

    /**
     * Catching Throwable also covers errors raised by hidden-API restrictions, not just absent
     * classes.
     */
    private static Class<?> findClass() {
        try {
            return Class.forName("android.app.ActivityThread");
        } catch (Throwable t) {
            return null;
        }
    }

    private static Field findField(String name) {
        try {
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method findMethod(String name, Class<?>... types) {
        try {
            // A null activityThreadClass throws NullPointerException here, which the catch turns
            // into null.
            Method method = activityThreadClass.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}

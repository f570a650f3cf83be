package com.evrevia.acr.shellrec;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Minimal Context built on the system context that reports itself as
 * com.android.shell.
 */
class ShellContext extends ContextWrapper {

    static final int SHELL_UID = 2000;
    static final String SHELL_PACKAGE = "com.android.shell";
    private final Object activityThread;

    public ShellContext(Context systemContext, Object activityThread) {
        super(systemContext);
        this.activityThread = activityThread;
    }

    public static Context create() throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchFieldException, NoSuchMethodException,
            InvocationTargetException {
        Class<?> atClass = Class.forName("android.app.ActivityThread");
        Method systemMain = atClass.getMethod("systemMain");
        Object activityThread = systemMain.invoke(null);

        Method getSystemContext = atClass.getMethod("getSystemContext");
        Context systemContext = (Context) getSystemContext.invoke(activityThread);

        ShellContext context = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                ? new ShellContext31(systemContext, activityThread)
                : new ShellContext(systemContext, activityThread);

        context.installGlobals();
        return context;
    }

    private void installGlobals() throws ClassNotFoundException, IllegalAccessException,
            NoSuchFieldException, NoSuchMethodException, InvocationTargetException,
            InstantiationException {
        Class<?> atClass = Class.forName("android.app.ActivityThread");
        Class<?> abdClass = Class.forName("android.app.ActivityThread$AppBindData");

        Constructor<?> abdCtor = abdClass.getDeclaredConstructor();
        abdCtor.setAccessible(true);
        Object appBindData = abdCtor.newInstance();

        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = SHELL_PACKAGE;
        appInfo.processName = SHELL_PACKAGE;
        setField(abdClass, appBindData, "appInfo", appInfo);

        setField(atClass, activityThread, "mBoundApplication", appBindData);

        Application app = Instrumentation.newApplication(Application.class, this);
        setField(atClass, activityThread, "mInitialApplication", app);
    }

    private static void setField(Class<?> cls, Object obj, String name, Object value)
            throws IllegalAccessException, NoSuchFieldException {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(obj, value);
    }

    @Override
    public String getOpPackageName() {
        return SHELL_PACKAGE;
    }

    @Override
    public String getPackageName() {
        return SHELL_PACKAGE;
    }

    @Override
    public Context getApplicationContext() {
        return this;
    }
}

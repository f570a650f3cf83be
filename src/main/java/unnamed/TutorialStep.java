/*
 * Holds the resource ids for one vendor power-management screen and, through kind, the activity
 * that screen opens.
 */
package unnamed;

import android.content.ComponentName;

/**
 * One vendor power-management step: its texts, image and the vendor settings screen.
 */
public final class TutorialStep {
    public final int titleRes;
    public final int textRes;
    public final int buttonRes;
    public final int imageRes;
    /**
     * Selects the activity in getComponentName; values 0 to 2 each have their own, and every other
     * value shares one.
     */
    public final int kind;

    public TutorialStep(int titleRes, int textRes, int buttonRes, int imageRes, int kind) {
        this.titleRes = titleRes;
        this.textRes = textRes;
        this.buttonRes = buttonRes;
        this.imageRes = imageRes;
        this.kind = kind;
    }

    /**
     * Builds a new ComponentName on each call and never checks that the package is installed, so
     * starting it can fail with ActivityNotFoundException.
     */
    public ComponentName getComponentName() {
        switch (kind) {
            case 0:
                return new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity");
            case 1:
                return new ComponentName("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity");
            case 2:
                return new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
            // Kind 3 and any unknown kind land here, on a second activity of the package that kind
            // 2 also uses.
            default:
                return new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        }
    }
}

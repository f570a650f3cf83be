/*
 * Tutorial page for the runtime permissions the call check reports as missing. onStart keeps the
 * page only while checkCallPermissions returns MISSING, and otherwise ends the session, clears its
 * state and restarts the flow. requestMissingPermissions asks checkCallPermissions to fill a list
 * of permissions and requests them under code 10. onRequestPermissionsResult then finds out
 * whether any denied permission can still show a rationale, and either restarts the flow or shows
 * a dialog that cannot be cancelled.
 */
package com.evrevia.acr.ui.activities.tutorial;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrevia.acr.helper.R;

import java.util.ArrayList;

import unnamed.AlertDialogBuilder;
import unnamed.BaseTutorialActivity;
import unnamed.CommonUtils;
import unnamed.LegacyPermissionChecks;
import unnamed.PermissionChecks31;
import unnamed.PermissionChecks32;
import unnamed.PermissionRequests;
import unnamed.RationaleClickListener;
import unnamed.SessionIds;
import unnamed.TutorialActivity;
import unnamed.TutorialClickListener;

/**
 * Tutorial Permissions page
 */
public class TutorialPermissions extends TutorialActivity {
    /**
     * onRequestPermissionsResult acts only on this code; results under any other code are ignored.
     */
    private static final int REQUEST_RUNTIME_PERMISSIONS = 10;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial1_permissions);

        findViewById(R.id.action_button).setOnClickListener(new TutorialClickListener(4, this));
    }

    @Override
    public final void onStart() {
        super.onStart();

        // A null list is passed because only the result is needed here, not the permissions to ask
        // for.
        int permResult = BaseTutorialActivity.checkCallPermissions(this, null);
        // Only MISSING keeps this page. Any other value ends the session and restarts the
        // flow from the start.
        if (permResult == BaseTutorialActivity.PermissionCheckResult.MISSING) {
            return;
        }

        //restart the tutorial flow
        SessionIds.endSession(this);
        SessionIds.clearSessionState(this);
        BaseTutorialActivity.startTutorialFlow(this);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Read again after the system dialog closes, since the user's answers may have changed the
        // result.
        int resultCode = BaseTutorialActivity.checkCallPermissions(this, null);

        switch (requestCode) {
            case REQUEST_RUNTIME_PERMISSIONS: {
                //look for a denied permission whose rationale may still be shown
                boolean canAskAgain = false;
                // Ends true if any denied permission still shows a rationale: once true, later
                // denials skip the check. Example: CAMERA denied with no rationale leaves it
                // false, then RECORD_AUDIO denied with a rationale sets it true.
                for (int i = 0; i < grantResults.length; i++) {
                    int granted = grantResults[i];
                    if (granted != PackageManager.PERMISSION_GRANTED) {
                        if (!canAskAgain) {
                            String permission = permissions[i];
                            boolean noRationale;

                            // Below Android 13 a denied notification permission counts as having
                            // no rationale and never makes canAskAgain true.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
                                    TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, permission)) { // notification permission does not exist below Android 13
                                noRationale = true;
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                                // API 32 and above use PermissionChecks32, exactly API 31 uses
                                // PermissionChecks31, and anything lower uses the legacy check.
                                noRationale = !PermissionChecks32.shouldShowRationale(this, permission);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S) {
                                noRationale = !PermissionChecks31.shouldShowRationale(this, permission);
                            } else {
                                noRationale = !LegacyPermissionChecks.shouldShowRationale(this, permission);
                            }
                            if (noRationale) {
                                canAskAgain = false;
                                continue;
                            }
                        }
                        canAskAgain = true;
                    }
                }

                // A result of GRANTED restarts the flow without building any dialog.
                if (resultCode == BaseTutorialActivity.PermissionCheckResult.GRANTED) {
                    //reset all flow since we just resumed again
                    SessionIds.endSession(this);
                    SessionIds.clearSessionState(this);
                    BaseTutorialActivity.startTutorialFlow(this);
                    return;
                }

                //non-blocking alert
                final AlertDialogBuilder builder = new AlertDialogBuilder(this);
                // Not cancelable, so the dialog can only be left through its button.
                builder.P.cancelable = false;
                // Ordinal 1 restarts the flow like GRANTED, ordinal 2 builds the rationale dialog,
                // and any other ordinal returns with no dialog.
                int permissionState = CommonUtils.ordinalOf(resultCode);
                switch (permissionState) {
                    case 1: {
                        //reset all flow since we just resumed again
                        SessionIds.endSession(this);
                        SessionIds.clearSessionState(this);
                        BaseTutorialActivity.startTutorialFlow(this);
                        return;
                    }
                    case 2: {
                        builder.P.message = builder.P.context.getText(R.string.enable_permissions_rationale_required);
                        // canAskAgain is handed to the listener along with this activity.
                        builder.setPositiveButton(R.string.btn_grant_permissions, new RationaleClickListener(this, canAskAgain));
                        break;
                    }
                    default:
                        // Nothing to tell the user: an empty dialog would only block the screen.
                        return;
                }
                //show popup
                builder.create().show();
                break;
            }
        }
    }

    public final void requestMissingPermissions() {
        //collect permissions user must agree with
        ArrayList<String> allowedDangerousPermissions = new ArrayList<>();
        // The check fills the list with the permissions to request; a GRANTED result requests
        // nothing.
        int result = BaseTutorialActivity.checkCallPermissions(this, allowedDangerousPermissions);
        switch (result) {
            case BaseTutorialActivity.PermissionCheckResult.GRANTED: {
                break; //nothing to do
            }
            default: {
                //array to pass to the API
                String[] permissions = new String[allowedDangerousPermissions.size()];
                permissions = allowedDangerousPermissions.toArray(permissions);
                //request
                PermissionRequests.requestPermissions(this, permissions, REQUEST_RUNTIME_PERMISSIONS);
                break;
            }
        }
    }
}

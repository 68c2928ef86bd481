/*
 * Configures the grant and rationale state from system properties, opens the permission screen
 * with the same intent a face would send, and prints the outcome step by step. A shown dialog is
 * captured as an image before any click, and a still-pending request is answered with a denial to
 * show whether the screen then closes.
 */
package com.torsazo.ticwear.watchface.common;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Run example, skipped by plain "mvn test": opens the permission screen as a face does. Inputs,
 * all optional: -Dpermission=NAME (the permission_name extra), -Dgranted=true (that permission,
 * or BODY_SENSORS, is granted), -Drationale=true (the system asks for a rationale),
 * -Dclick=ok|cancel (a dialog button). The dialog goes to target/run/permission-dialog.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PermissionScreenRun {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String permission = System.getProperty("permission");
        // With no permission property the screen checks BODY_SENSORS, so the grant and rationale
        // settings target that permission.
        String checked = permission != null ? permission : Manifest.permission.BODY_SENSORS;
        // Boolean.getBoolean is true only when the property reads "true", ignoring case; otherwise
        // nothing is granted.
        if (Boolean.getBoolean("granted")) {
            shadowOf(app).grantPermissions(checked);
        }
        // Set explicitly on every run, so an absent property means no rationale.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(checked, Boolean.getBoolean("rationale"));

        Intent intent = new Intent(app, PermissionCheckActivity.class);
        if (permission != null) {
            intent.putExtra("permission_name", permission);
        }
        PermissionCheckActivity activity = Robolectric.buildActivity(PermissionCheckActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is shown only on the rationale path; it is captured before any click closes
        // it.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog shown");
            FaceHost.writePng(dialog.getWindow().getDecorView(), "permission-dialog");
            String click = System.getProperty("click");
            if (click != null) {
                // Any click value other than "ok" presses Cancel.
                dialog.findViewById("ok".equals(click) ? R.id.ok : R.id.cancel).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("clicked " + click);
            }
        }
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        System.out.println("requested: " + (request == null ? "nothing" : Arrays.toString(request.requestedPermissions)));
        System.out.println("finished: " + activity.isFinishing());
        // Only a request the screen is still waiting on gets an answer; -1 simulates the user
        // denying it.
        if (request != null && !activity.isFinishing()) {
            // The system's answer to the request.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
            System.out.println("finished after the system's answer: " + activity.isFinishing());
        }
    }
}

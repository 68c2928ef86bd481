/*
 * Robolectric tests of PermissionCheckActivity, which takes an optional permission_name extra. A
 * named permission that is already granted closes the screen at once; one that is not granted is
 * requested, and the screen closes on the answer. Without the extra the screen checks BODY_SENSORS
 * and, when the system wants a rationale, first shows a dialog whose OK requests the permission
 * and closes while Cancel closes without a request.
 */
package com.torsazo.ticwear.watchface.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * A null permission leaves the extra out, which exercises the default BODY_SENSORS path.
     */
    private PermissionCheckActivity open(String permission) {
        Intent intent = new Intent(app, PermissionCheckActivity.class);
        if (permission != null) {
            intent.putExtra("permission_name", permission);
        }
        // setup() takes the activity through create, start and resume; idling afterwards lets any
        // posted dialog or request happen before the asserts.
        PermissionCheckActivity activity = Robolectric.buildActivity(PermissionCheckActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void assertRequested(PermissionCheckActivity activity, String permission) {
        // Fails with a NullPointerException if nothing was requested, so use it only where a
        // request is expected.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{permission}, request.requestedPermissions);
    }

    @Test
    public void namedPermissionNotGrantedIsRequestedAndTheAnswerCloses() {
        PermissionCheckActivity activity = open(Manifest.permission.CAMERA);
        assertRequested(activity, Manifest.permission.CAMERA);
        assertFalse(activity.isFinishing());

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // -1 is PERMISSION_DENIED, so the screen closes even when the user refuses.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void namedPermissionGrantedClosesAtOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermissionCheckActivity activity = open(Manifest.permission.CAMERA);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutExtraAndRationaleBodySensorsIsRequested() {
        PermissionCheckActivity activity = open(null);
        assertRequested(activity, Manifest.permission.BODY_SENSORS);
        // By default the shadow package manager asks for no rationale, so the request goes out
        // directly and no dialog appears.
        assertNull(ShadowDialog.getLatestDialog());
    }

    private void askForRationale() {
        // Makes shouldShowRequestPermissionRationale return true for BODY_SENSORS, which is what
        // makes the screen show its dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.BODY_SENSORS, true);
    }

    @Test
    public void rationaleDialogOkRequestsBodySensorsAndCloses() {
        askForRationale();
        PermissionCheckActivity activity = open(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.permission_heartrate_request),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // While the dialog is open, nothing has been requested yet.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        dialog.findViewById(R.id.ok).performClick();
        // Idles after the click so the request and finish it triggers have run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertRequested(activity, Manifest.permission.BODY_SENSORS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rationaleDialogCancelClosesWithoutRequest() {
        askForRationale();
        PermissionCheckActivity activity = open(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(activity.isFinishing());
    }
}

/*
 * Activity that obtains a runtime permission and then closes itself. With a "permission_name"
 * extra it requests that permission unless it is already granted, in which case it finishes at
 * once. Without the extra it handles the body-sensor permission, first showing an explanatory
 * dialog when PermissionHelper reports that a rationale should be shown. It finishes after the
 * permission result arrives or when the dialog is dismissed.
 */
package com.torsazo.ticwear.watchface.common;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class PermissionCheckActivity extends Activity implements PermissionHelper.OnRequestPermissionsResultCallback {
    /**
     * Used for both the named-permission and the body-sensor requests, so either result closes the
     * activity.
     */
    private static final int REQUEST_PERMISSION_HEART_RATE = 1;

    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or empty extra selects the body-sensor path.
        String permission = getIntent().getStringExtra("permission_name");
        if (TextUtils.isEmpty(permission)) {
            checkPermission();
        } else {
            // An already-granted permission closes without prompting.
            if (PermissionHelper.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                finish();
            } else {
                PermissionHelper.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION_HEART_RATE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only this request code finishes the activity; any other code just goes to the
        // superclass.
        switch (requestCode) {
            case REQUEST_PERMISSION_HEART_RATE:
                finish();
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void checkPermission() {
        if (PermissionHelper.shouldShowRequestPermissionRationale(this, Manifest.permission.BODY_SENSORS)) {
            showPermissionDialog();
        } else {
            requestPermission();
        }
    }

    private void showPermissionDialog() {
        // The dialog is built once and reused; the isShowing check keeps a second call from
        // showing it twice.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.Theme_Light_Dialog);

            View view = View.inflate(this, R.layout.pedometer_confirm_dialog, null);
            TextView tv = view.findViewById(R.id.message);
            tv.setText(getString(R.string.permission_heartrate_request));

            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel dismisses without requesting, and the dismiss listener then finishes
                    // the activity.
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismissing here fires the dismiss listener, which finishes the activity
                    // right after the request is issued.
                    requestPermission();
                    dialog.dismiss();
                }
            });

            dialog.setContentView(view);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finish();
                }
            });
            dialog.getWindow().setWindowAnimations(R.style.dialogAnimation);
            // The window type is a system alert rather than a normal activity-attached dialog
            // window.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void requestPermission() {
        PermissionHelper.requestPermissions(PermissionCheckActivity.this, new String[]{Manifest.permission.BODY_SENSORS},
                REQUEST_PERMISSION_HEART_RATE);
    }
}

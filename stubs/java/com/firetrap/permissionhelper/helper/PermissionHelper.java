// Stand-in for firetrap permissionHelper (com.firetrap.permissionhelper, not on Maven Central): asks the
// activity for runtime permissions and calls the grant or deny action with the result, which the
// caller routes in through onRequestPermissionsResult.
package com.firetrap.permissionhelper.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.firetrap.permissionhelper.action.OnDenyAction;
import com.firetrap.permissionhelper.action.OnGrantAction;

import java.util.ArrayList;
import java.util.List;

public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static PermissionBuilder with(Activity activity) {
        return new PermissionBuilder(activity);
    }

    public static class PermissionBuilder {

        private final Activity activity;
        private String[] permissions;
        private int requestCode;
        private OnDenyAction onDenyAction;
        private OnGrantAction onGrantAction;

        PermissionBuilder(Activity activity) {
            this.activity = activity;
        }

        public PermissionBuilder build(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public PermissionBuilder onPermissionsDenied(OnDenyAction onDenyAction) {
            this.onDenyAction = onDenyAction;
            return this;
        }

        public PermissionBuilder onPermissionsGranted(OnGrantAction onGrantAction) {
            this.onGrantAction = onGrantAction;
            return this;
        }

        /** Grants at once when every permission is held; otherwise asks for the missing ones. */
        public PermissionBuilder request(int requestCode) {
            this.requestCode = requestCode;
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                onGrantAction.call(requestCode);
            } else {
                ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
            }
            return this;
        }

        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != this.requestCode) {
                return;
            }
            boolean granted = grantResults.length > 0;
            boolean permanentlyDenied = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    permanentlyDenied |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
                }
            }
            if (granted) {
                onGrantAction.call(requestCode);
            } else {
                onDenyAction.call(requestCode, permanentlyDenied);
            }
        }

        /**
         * Explains why the permissions are needed and offers the app's system settings, the only
         * place left to grant a permission denied for good. title and message are string resources;
         * where one does not resolve, no title is shown and the message names the permissions.
         */
        public void showRational(int title, int message, int theme) {
            new AlertDialog.Builder(activity, theme)
                    .setTitle(activity.getResources().getText(title, ""))
                    .setMessage(activity.getResources().getText(message, TextUtils.join("\n", permissions)))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null)));
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }
}

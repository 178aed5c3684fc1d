// Stand-in for kcode permissionslib (com.kcode.permissionslib.main, not on Maven Central): asks for
// runtime permissions through a headless fragment added to the activity, which receives the result
// and calls the callback. When the system says to explain, the rationale is shown first.
package com.kcode.permissionslib.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionCompat {

    private final FragmentActivity activity;
    private final String[] permissions;
    private final String rationale;
    private final OnRequestPermissionsCallBack callBack;

    private PermissionCompat(Builder builder) {
        activity = (FragmentActivity) builder.context;
        permissions = builder.permissions;
        rationale = builder.rationale;
        callBack = builder.callBack;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        boolean explain = false;
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (missing.isEmpty()) {
            callBack.onGrant();
            return;
        }
        final String[] toAsk = missing.toArray(new String[0]);
        if (!explain || rationale == null) {
            ask(toAsk);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ask(toAsk);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onDenied(toAsk[0]);
                    }
                })
                .show();
    }

    private void ask(String[] toAsk) {
        RequestFragment fragment = new RequestFragment();
        fragment.callBack = callBack;
        fragment.permissions = toAsk;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "PermissionCompat").commitNow();
    }

    /** Asks once it is created and removes itself when the answer comes. */
    public static class RequestFragment extends Fragment {

        OnRequestPermissionsCallBack callBack;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callBack == null) {
                // Recreated by the system after the request that made it: nobody waits for an answer.
                getFragmentManager().beginTransaction().remove(this).commit();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    callBack.onDenied(permissions[i]);
                    return;
                }
            }
            if (grantResults.length == 0) {
                callBack.onDenied(this.permissions[0]);
            } else {
                callBack.onGrant();
            }
        }
    }

    public static class Builder {

        private final Context context;
        private String[] permissions;
        private String rationale;
        private OnRequestPermissionsCallBack callBack;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addPermissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder addPermissionRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder addRequestPermissionsCallBack(OnRequestPermissionsCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public PermissionCompat build() {
            return new PermissionCompat(this);
        }
    }
}

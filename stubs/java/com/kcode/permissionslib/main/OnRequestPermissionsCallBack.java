// Stand-in for kcode permissionslib's result callback (com.kcode.permissionslib.main). onDenied gets
// the first permission that was refused.
package com.kcode.permissionslib.main;

import java.io.Serializable;

public interface OnRequestPermissionsCallBack extends Serializable {

    void onGrant();

    void onDenied(String permission);
}

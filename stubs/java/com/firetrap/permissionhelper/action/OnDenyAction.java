// Stand-in for firetrap permissionHelper's deny callback (com.firetrap.permissionhelper.action). The
// flag is true when a denied permission was denied for good (the system will not ask again).
package com.firetrap.permissionhelper.action;

public interface OnDenyAction {

    void call(int requestCode, boolean isAnyPermissionPermanentlyDenied);
}

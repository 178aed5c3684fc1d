// Stand-in for firetrap permissionHelper's grant callback (com.firetrap.permissionhelper.action).
package com.firetrap.permissionhelper.action;

public interface OnGrantAction {

    void call(int requestCode);
}

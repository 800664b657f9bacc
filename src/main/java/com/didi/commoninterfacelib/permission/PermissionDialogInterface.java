/*
 * Supplies permission-dialog texts: a description for each permission, plus confirm and cancel
 * labels.
 */
package com.didi.commoninterfacelib.permission;

public interface PermissionDialogInterface {

    String getPermissionDescription(String permission);


    String getConfirm();

    String getCancel();

}

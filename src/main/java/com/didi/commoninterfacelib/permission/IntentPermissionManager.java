/*
 * Gives callers permission-dialog texts from a singleton that forwards each request to the
 * PermissionDialogInterface set most recently.
 */
package com.didi.commoninterfacelib.permission;

public final class IntentPermissionManager implements PermissionDialogInterface {

    /**
     * Must be set through setPermissionDialogInterface before any getter runs. Until then it is
     * null and each getter dereferences null. A later call replaces it.
     */
    private PermissionDialogInterface permissionDialogInterface;

    private static IntentPermissionManager manager;

    public void setPermissionDialogInterface(PermissionDialogInterface permissionDialogInterface) {
        this.permissionDialogInterface = permissionDialogInterface;
    }

    private IntentPermissionManager(){

    }

    @Override
    public final String getPermissionDescription(String permission) {
        return permissionDialogInterface.getPermissionDescription(permission);
    }

    public static IntentPermissionManager getInstance() {
        if (manager == null) {
            manager = new IntentPermissionManager();
        }
        return manager;
    }

    @Override
    public String getConfirm() {
        return permissionDialogInterface.getConfirm();
    }

    @Override
    public String getCancel() {
        return permissionDialogInterface.getCancel();
    }

}

/*
 * Abstracts a host that supplies a Context, requests runtime permissions and starts activities,
 * with or without a result request code.
 */
package com.didi.commoninterfacelib.permission;

import android.content.Context;
import android.content.Intent;

public interface PermissionContext {

    Context getContextByPermissionContext();

    void requestPermissionsByPermissionContext(String[] permissions, int requestCode);

    void startActivityForResultByPermissionContext(Intent intent, int requestCode);

    void startActivityByPermissionContext(Intent intent);
}

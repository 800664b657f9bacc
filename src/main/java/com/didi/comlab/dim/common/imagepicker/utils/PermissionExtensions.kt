package com.didi.comlab.dim.common.imagepicker.utils

import androidx.fragment.app.FragmentActivity
import com.didi.comlab.dim.common.rxpermission.RxPermission

/**
 * Asks for the permissions that are not granted yet and calls back once with true when all of them
 * are granted, false otherwise.
 */
fun FragmentActivity.ensurePermissions(vararg permissions: String, callback: (Boolean) -> Unit) {
    RxPermission.create(this).request(*permissions).subscribe({ granted -> callback(granted) }, { callback(false) })
}

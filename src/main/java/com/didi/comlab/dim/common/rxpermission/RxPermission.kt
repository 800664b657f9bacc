package com.didi.comlab.dim.common.rxpermission

import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable

/**
 * Runtime permissions for the DIM screens, asked through RxPermissions on the given activity.
 */
class RxPermission private constructor(activity: FragmentActivity) {
    private val permissions = RxPermissions(activity)

    companion object {
        @JvmStatic
        fun create(activity: FragmentActivity): RxPermission = RxPermission(activity)
    }

    fun isGranted(permission: String): Boolean = permissions.isGranted(permission)

    /** One answer for each permission, in the order asked. */
    fun requestEach(vararg permission: String): Observable<Permission> = permissions.requestEach(*permission)

    /** A single answer: true only when every permission is granted. */
    fun request(vararg permission: String): Observable<Boolean> =
        requestEach(*permission).buffer(permission.size).map { answers -> answers.all { it.granted } }
}

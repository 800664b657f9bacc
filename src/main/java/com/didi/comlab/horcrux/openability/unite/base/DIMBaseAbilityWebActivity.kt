/*
 * Base activity for web ability screens that asks for fine location, overlays a watermark and
 * returns to a host activity on back. Permission requests go through mRxPermission, and their
 * subscriptions are collected in mCompositeDisposable, which onDestroy disposes. When location is
 * denied, a guidance dialog can send the user to the app's system settings. The flag
 * isClickedForceRequestLocationPermission then makes the next onResume run
 * forceRequestLocationPermission again. The same flag is set when onPause dismisses a showing
 * dialog, so the dialog is rebuilt on return rather than kept across the pause.
 */
package com.didi.comlab.horcrux.openability.unite.base

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.ViewDataBinding
import com.didi.comlab.dim.common.rxpermission.RxPermission
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.dim.common.widget.DIMCommonToast
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity
import com.didi.comlab.horcrux.openability.R
import com.didi.comlab.horcrux.openability.unite.DIMWebLauncher
import com.didi.comlab.horcrux.openability.util.WebLogger
import com.didi.comlab.horcrux.openability.widget.AbilityWaterMarkDrawable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

@SuppressLint("CheckResult")
abstract class DIMBaseAbilityWebActivity<B : ViewDataBinding> : DIMBaseActivity<B>() {

    /**
     * Guards addWaterMark so at most one watermark view is added per activity instance, even if
     * showWaterMark is called repeatedly.
     */
    private var isAddedWaterMark = false

    protected val mCompositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    protected val mRxPermission: RxPermission by lazy {
        RxPermission.create(this)
    }

    override fun onBackPressed() {
        DIMWebLauncher.miscProvider?.getHostActivityAndActivityStackCount()?.let { hostAndCount ->
            try {
                val (host, count) = hostAndCount
                // When the provider reports exactly one activity in the stack and it is not the
                // host class, the host is started before super.onBackPressed() finishes this one;
                // any failure is only logged and the back press still proceeds.
                if (count == 1 && this::class.java != host) {
                    startActivity(Intent(this, host))
                    WebLogger.i("go to host activity:$host from ${this::class.java}")
                }
            } catch (e: Throwable) {
                WebLogger.w("can not go to host activity:$hostAndCount,cause->${e.message}")
            }
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing cancels pending permission subscriptions so their callbacks cannot run against
        // a destroyed activity.
        mCompositeDisposable.dispose()
        mLocationPermissionDialog?.dismiss()
        mLocationPermissionDialog = null
    }

    private var isClickedForceRequestLocationPermission = false

    override fun onPause() {
        super.onPause()
        // A dialog showing at pause time is dismissed and the flag set, so onResume requests the
        // permission again.
        mLocationPermissionDialog?.let {
            if (it.isShowing) {
                mLocationPermissionDialog?.dismiss()
                isClickedForceRequestLocationPermission = true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isClickedForceRequestLocationPermission) {
            // Cleared before the call so a newly shown dialog can set it again on the next pause
            // or settings click.
            isClickedForceRequestLocationPermission = false
            forceRequestLocationPermission()
        }
    }


    /**
     * 强制请求定位权限，如果没有则弹出指引设置权限的dialog
     */
    protected fun forceRequestLocationPermission() {
        // Granted starts location via the provider; denied shows the guidance dialog, using the
        // provider's title unless it is null or empty, then the default string.
        this.requestLocationPermission { isGrant ->
            if (isGrant) {
                DIMWebLauncher.locationProvider?.initLocation(this@DIMBaseAbilityWebActivity)
            } else {
                val requestText = DIMWebLauncher.locationProvider?.requestPermissionTitle(this@DIMBaseAbilityWebActivity)
                val text = if (requestText.isNullOrEmpty()) getString(R.string.ability_request_location_permission) else requestText
                showPermissionGuidDialog(text)
            }
        }
    }

    protected fun requestLocationPermission(callback: ((Boolean) -> Unit)) {
        requestPermission(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), callback)
    }

    protected fun requestPermission(permission: Array<String>, callback: ((Boolean) -> Unit)) {
        // The callback receives the Boolean emitted by mRxPermission.request on the main thread;
        // on error only a warning is logged and the callback is never called.
        val disposable = mRxPermission.request(*permission)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback(it)
            }, { e ->
                WebLogger.w("can not request location permission:${e.message}")
            })
        mCompositeDisposable.add(disposable)
    }

    private var mLocationPermissionDialog: DIMCommonAlertDialog? = null

    protected fun showPermissionGuidDialog(content: String) {
        // Not cancelable by back or outside touch, so the user must pick a button: the left one
        // shows a toast and finishes the activity, the right one opens app settings.
        mLocationPermissionDialog =
            DIMCommonAlertDialog.Builder(this).title(getString(R.string.ability_permission_request))
                .content(content).cancelable(false)
                .cancelableOnTouchOutSize(false)
                .leftButtonText(R.string.ability_menu_cancel)
                .rightButtonText(getString(R.string.ability_permission_to_settings))
                .leftButtonClickCallback {
                    DIMCommonToast.showTextToast(
                        this,
                        R.string.ability_grant_failed
                    )
                    finish()
                }
                .rightButtonClickCallback {
                    showAlertSystemPermissionSettings(this)
                    // Makes onResume re-run forceRequestLocationPermission once the user comes
                    // back from settings.
                    isClickedForceRequestLocationPermission = true
                }.build()
        mLocationPermissionDialog?.show()
    }

    /**
     * 添加默认水印文字,如果[watermarkText]水印文字不为空采用传入的[watermarkText],否则采用宿主注册的水印文字
     */
    protected fun showWaterMark(watermarkText: String? = null) {
        // A non-empty argument wins; otherwise the provider's text is used, and if neither exists
        // no watermark is added.
        if (!watermarkText.isNullOrEmpty()) {
            addWaterMark(watermarkText)
        } else DIMWebLauncher.miscProvider?.getWatermarkText()?.let {
            addWaterMark(it)
        }
    }

    private fun addWaterMark(watermarkText: String) {
        if (isAddedWaterMark) {
            return
        }
        WebLogger.i("add watermark[$watermarkText] for activity:$this")
        getRootView().let {
            // Inflated with the content frame as parent only for layout params, then added as its
            // last child so it draws over the page content with a transparent background.
            val watermarkView =
                LayoutInflater.from(this).inflate(R.layout.dim_ability_view_watermark, it, false)
            watermarkView.background = AbilityWaterMarkDrawable(
                context = this,
                lables = listOf(watermarkText),
                bgColor = "#00000000"
            )
            it.addView(watermarkView)
        }
        isAddedWaterMark = true
    }

    private fun getRootView(): ViewGroup = findViewById(Window.ID_ANDROID_CONTENT)


    /**
     * 跳转到系统应用详情设置页
     */
    private fun showAlertSystemPermissionSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.parse("package:${activity.packageName}")
        // Required so the settings screen can be started as its own task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
    }

}

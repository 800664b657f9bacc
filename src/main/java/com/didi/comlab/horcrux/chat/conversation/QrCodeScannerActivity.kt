/*
 * Hosts a camera QR scanner that opens scanned http or https links in a web view. onCreate embeds
 * a ZXingScannerView with a custom finder overlay and asks for camera permission; a grant starts
 * the camera, and a refusal shows a guide dialog that either closes the screen or opens system
 * settings. onResume and onPause start and stop the camera, and mGoToSettings makes onResume ask
 * for permission again after a trip to settings or after a pause dismissed the dialog. Text
 * decoded live (handleResult) or from a picked image (pickPicture, detectQRCodeImage,
 * handlerQRResult) is lowercased and matched against a URL pattern. A match opens the web view
 * when online; offline, an error dialog resumes the preview when it is closed.
 */
package com.didi.comlab.horcrux.chat.conversation

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.didi.comlab.dim.ability.connection.DIMConnectivity
import com.didi.comlab.dim.common.imagepicker.DIMImagePicker
import com.didi.comlab.dim.common.imagepicker.utils.DIMQRCodeUtil
import com.didi.comlab.dim.common.rxpermission.RxPermission
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.horcrux.chat.BaseCompatActivity
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.SystemUtil
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.chat.view.QrCodeFinderView
import com.google.zxing.Result
import io.reactivex.disposables.Disposable
import java.util.Locale
import java.util.regex.Pattern
import me.dm7.barcodescanner.core.IViewFinder
import me.dm7.barcodescanner.zxing.ZXingScannerView

class QrCodeScannerActivity : BaseCompatActivity(), ZXingScannerView.ResultHandler {

    /**
     * Lazy, so the permission helper is created on first use, after the activity exists.
     */
    private val mRxPermissions: RxPermission by lazy {
        RxPermission.create(this)
    }

    private var mScannerView: ZXingScannerView? = null
    // Set when the user was sent to the system settings, so the permission is checked again on return
    private var mGoToSettings: Boolean = false
    /**
     * Kept so onPause can tell whether the guide dialog is on screen.
     */
    private var mCommonAlertDialog: DIMCommonAlertDialog? = null
    /**
     * Subscription to the permission request, disposed in onDestroy if still live.
     */
    private var mDisposable: Disposable? = null

    private var backImage : ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.horcrux_chat_activity_qr_code)
        val contentFrame = findViewById<ViewGroup>(R.id.content_frame)
        backImage = findViewById(R.id.ivBack)
        backImage?.setOnClickListener {
            onBackPressed()
        }

        // Anonymous subclass so the scanner draws QrCodeFinderView as its overlay instead of the
        // library's default finder.
        mScannerView = object : ZXingScannerView(this){
            override fun createViewFinderView(context: Context?): IViewFinder {
                return QrCodeFinderView(this@QrCodeScannerActivity)
            }
        }

        contentFrame.addView(mScannerView)
        // Runs after the scanner is attached, so the grant branch can start the camera at once.
        checkAndRequestPermission()
    }

    override fun onResume() {
        super.onResume()
        if (mGoToSettings) {
            mGoToSettings = false
            checkAndRequestPermission()
        }  else {
            // Without a settings trip, the camera restarts only if permission is already held, so
            // the user is not prompted on every resume.
            if (mRxPermissions.isGranted(Manifest.permission.CAMERA)) {
                mScannerView?.setResultHandler(this)
                mScannerView?.startCamera()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (mRxPermissions.isGranted(Manifest.permission.CAMERA)) {
            mScannerView?.stopCamera()
        }
        // A guide dialog showing at pause is dismissed and the flag set, so onResume asks for
        // permission again and can show a fresh dialog.
        if (mCommonAlertDialog?.isShowing == true) {
            mCommonAlertDialog?.dismiss()
            mGoToSettings = true
        }
    }

    override fun onDestroy() {
        mCommonAlertDialog = null
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable?.dispose()
            mDisposable = null
        }
        super.onDestroy()
    }

    private fun pickPicture() {
        DIMImagePicker.from(this)
                .withParam(DIMImagePicker.PickParam.build {
                    enableCamera = false
                    singlePick = true
                    enablePickVideo = false
                })
                .startPick { paths, _ ->
                    if (paths.isNotEmpty()) {
                        detectQRCodeImage(paths[0])
                    }
                }
    }

    private fun detectQRCodeImage(path: String) {
        DIMQRCodeUtil.parseQRCode(path, object : DIMQRCodeUtil.DetectListener {
            override fun onProgress() {
                Toast.makeText(applicationContext, R.string.detecting_qr_code, Toast.LENGTH_SHORT).show()
            }

            // An error or an empty decode both end in the same not-detected toast; only non-empty
            // text reaches handlerQRResult.
            override fun onResult(result: String, error: Throwable?) {
                if (error != null) {
                    Toast.makeText(applicationContext, R.string.qr_code_not_detected, Toast.LENGTH_SHORT).show()
                    return
                }

                if (result.isEmpty()) {
                    Toast.makeText(applicationContext, R.string.qr_code_not_detected, Toast.LENGTH_SHORT).show()
                    return
                }

                handlerQRResult(result)

            }
        })
    }

    private fun handlerQRResult(result:String) {
        // Only results that look like an http or https URL are acted on; any other decoded text is
        // ignored.
        if (isHttp(result.toLowerCase(Locale.getDefault()))) {
            if (DIMConnectivity.isConnected(this)) {
                HorcruxChatActivityNavigator.startOrangeWebView(this, result)
                finish()
            } else {
                AlertDialog.Builder(this).setMessage(getString(R.string.network_error_tip))
                        .setPositiveButton(R.string.horcrux_base_close) { dialog, _ ->
                            dialog.dismiss()
                            // Resuming the preview with this handler lets scanning continue after
                            // the dialog closes.
                            mScannerView?.resumeCameraPreview(this)
                        }.show()
            }
        }
    }

    private fun checkAndRequestPermission() {
        // A grant starts the camera; a denial fills the guide text with the app name in both of
        // its slots.
        mDisposable = mRxPermissions.request(Manifest.permission.CAMERA).subscribe { granted: Boolean ->
            if (granted) {
                mScannerView?.setResultHandler(this)
                mScannerView?.startCamera()
            } else {
                val appName = getString(R.string.app_name)
                val guideText = getString(R.string.permission_request_camera_chat, appName, appName)
                showPermissionGuideDialog(guideText)
            }
        }
    }

    private fun showPermissionGuideDialog(guideText: String) {
        // No dialog while the user is being sent to settings; onResume clears the flag and asks
        // again.
        if (!mGoToSettings) {
            mCommonAlertDialog = DIMCommonAlertDialog.Builder(this)
                    .title(getString(R.string.permission_request))
                    .content(guideText)
                    .cancelable(false)
                    .cancelableOnTouchOutSize(false)
                    .leftButtonText(getString(R.string.horcrux_chat_cancel))
                    .rightButtonText(getString(R.string.permission_to_settings))
                    .leftButtonClickCallback {
                        // Cancel ends the screen, since nothing can be scanned without the camera.
                        toast(R.string.horcrux_chat_grant_failed)
                        finish()
                    }.rightButtonClickCallback {
                        SystemUtil.showPermissionSettingsPanel(this)
                        // Set after opening settings, so the next onResume checks the permission
                        // again instead of only restarting the camera.
                        mGoToSettings = true
                    }.build()
            mCommonAlertDialog?.show()
        }
    }

    /**
     * Called with each live decode; text that is not a URL resumes the preview with this handler
     * so the next code can be read.
     */
    override fun handleResult(rawResult: Result) {
        val response = rawResult.text
        var url = response.toLowerCase(Locale.getDefault())
        if (isHttp(url)) {
            if (DIMConnectivity.isConnected(this)) {
                HorcruxChatActivityNavigator.startOrangeWebView(this, response)
                finish()
            } else {
                AlertDialog.Builder(this).setMessage(getString(R.string.network_error_tip))
                        .setPositiveButton(R.string.horcrux_base_close) { dialog, _ ->
                            dialog.dismiss()
                            mScannerView?.resumeCameraPreview(this)
                        }.show()
            }
        } else {
            mScannerView?.resumeCameraPreview(this)
        }
    }

    private fun isHttp(url: String): Boolean {
        val pattern = "https?://[^\\s]*"
        return Pattern.compile(pattern).matcher(url).matches()
    }

}

/*
 * Runs the screen of an audio call, which may be one-to-one or a conference. It first asks for the
 * microphone permission. Once it is granted, the activity reads the call parameters, binds
 * VoIPService and, when the service connects, shows the fragment that matches
 * VoIPChatHelper.currentChatStatus. If the permission is refused, the screen either shows a
 * settings guide while it watches VoIPCallStatusManager for a cancel, or ends the call through
 * stopVoipChat. The bind flag and the status subscription are both released in onDestroy.
 */
package com.didi.comlab.voip.voip.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import android.view.View
import android.view.WindowManager.LayoutParams
import android.widget.ImageView

import com.didi.comlab.quietus.java.DIMVoIPCore
import com.didi.comlab.quietus.java.profile.CallProfile
import com.didi.comlab.voip.R
import com.didi.comlab.voip.logger.Logger
import com.didi.comlab.voip.logger.VoIPLogger
import com.didi.comlab.voip.statistic.StatisticUtils
import com.didi.comlab.voip.util.SystemUtil
import com.didi.comlab.voip.util.safeShowDialog
import com.didi.comlab.voip.voip.FloatWindowManager
import com.didi.comlab.voip.voip.ServiceHelper
import com.didi.comlab.voip.voip.VoIPCallStatusManager
import com.didi.comlab.voip.voip.VoIPChatHelper
import com.didi.comlab.voip.voip.VoIPService
import com.didichuxing.ep.im.tracelog.TraceLog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tbruyelle.rxpermissions2.Permission
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

@Suppress("PrivatePropertyName")
class VoIPChatActivity : BaseCompatActivity() {

  /**
   * Set only in onServiceConnected, and onDestroy unbinds only while it is true, so a bind that
   * never connected is never unbound.
   */
  private var mBinded = false
  /**
   * Held so that observableCallStatus can replace it and onDestroy can dispose it.
   */
  private var callStatusDisposable: Disposable? = null
  /**
   * Null until the service connects, and cleared again after a successful unbind.
   */
  var voipService: VoIPService? = null
  var mHangup = false

  @SuppressLint("CheckResult")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.horcrux_voip_activity_voip_chat)
    // Runs before the permission request, so the window flags apply whatever the user answers.
    setNavigationBarColor()

    val rxPermissions = RxPermissions(this)
    // Only a granted permission starts the call; a denial marked "don't ask again" (shouldShowRequestPermissionRationale false) shows
    // the settings guide, any other denial ends the call.
    rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO).subscribe({ permission: Permission ->
      when {
        permission.granted -> init()
        !permission.shouldShowRequestPermissionRationale -> {
          showPermissionGuideDialog()

          /**
           * Finish the chat if the call gets canceled while the permission guide dialog is shown.
           */
          observableCallStatus()
        }
        else -> stopVoipChat()
      }

    }, { Logger.e(it) })
  }

  /**
   * The dialog cannot be dismissed by back or by an outside tap. Both buttons end the call, and
   * the positive one first opens the system settings so the user can grant the microphone.
   */
  private fun showPermissionGuideDialog(){
    val alertDialog = AlertDialog.Builder(this).setTitle(R.string.horcrux_voip_permission_request)
        .setMessage(R.string.horcrux_voip_permission_request_microphone).setNegativeButton(R.string.horcrux_voip_permission_cancel){ _, _ ->
          stopVoipChat()
        }.setPositiveButton(R.string.horcrux_voip_sure) { _, _ ->
          SystemUtil.showPermissionSettingsPanel(this@VoIPChatActivity)
          stopVoipChat()
        }.setCancelable(false).create()
    alertDialog.safeShowDialog()
  }
  @SuppressLint("CheckResult")
  private fun observableCallStatus(){
    // Drops any earlier subscription so that repeated calls do not stack observers.
    callStatusDisposable?.dispose()
    // distinctUntilChanged ignores a repeated identical status. Delivery moves to the main thread
    // because stopVoipChat calls finish.
    callStatusDisposable = VoIPCallStatusManager.callStatus.asObservable().distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe {
      // Null statuses are skipped, and only CANCELED ends the call.
      it?.let {
        if (it == VoIPCallStatusManager.CallStatus.CANCELED) {
          stopVoipChat()
        }
      }
    }
  }

  /**
   * Ends the screen, the call and the service together. It is reached from a permission denial,
   * from the guide dialog, from a cancel while that dialog shows, and from an unknown status.
   */
  private fun stopVoipChat() {
    finish()
    VoIPChatHelper.quitVoIP()
    ServiceHelper.stopVoipService(this@VoIPChatActivity)
  }

  /**
   * The parameters are read first, so an outgoing call is placed before binding. The fragment is
   * chosen only later, once the service connects.
   */
  private fun init() {
    initParams()
    bindVoipService()
  }

  override fun onResume() {
    super.onResume()
    // Whenever this screen comes to the front, the floating call window is hidden so the call is
    // not shown twice.
    FloatWindowManager.hideFloatWindow()
  }

  /**
   * Status codes: 10 opens the invite screen, 11 the accept screen, 12 the in-call screen, 13 and
   * 14 the conference screen, 15 the conference accept screen; any other value ends the call
   * instead of showing an empty container.
   */
  fun enterFragment(currentChatStatus: Int) {
    val fragment: Fragment = when (currentChatStatus) {
      VoIPChatHelper.CHAT_STATUS_INVITE -> InviteFragment()
      VoIPChatHelper.CHAT_STATUS_ACCEPT -> AcceptFragment()
      VoIPChatHelper.CHAT_STATUS_INCALL -> IncallFragment()
      VoIPChatHelper.CHAT_STATUS_CONFERENCE_INVITE, VoIPChatHelper.CHAT_STATUS_CONFERENCE_INCALL -> ConferenceIncallFragment()
      VoIPChatHelper.CHAT_STATUS_CONFERENCE_ACCEPT -> AcceptConferenceFragment()
      else -> {
        Logger.i("unkown enterMode: $currentChatStatus")
        stopVoipChat()
        return
      }
    }
    // commitAllowingStateLoss lets the swap happen even after onSaveInstanceState, for example
    // when the service connects while the activity is in the background. A plain commit would
    // throw IllegalStateException there.
    supportFragmentManager.beginTransaction()
        .replace(R.id.fl_fragment_container, fragment)
        .commitAllowingStateLoss()
    // The status is stored only after a known fragment is shown, so an unknown value leaves the
    // previous status in place.
    VoIPChatHelper.currentChatStatus = currentChatStatus
  }

  private fun initParams() {
    // Without user_id, no call is placed and the pick-up button gets no listener, but init still
    // binds the service.
    val userId = intent.getStringExtra("user_id")
    if (userId != null) {
      // Only the inviting side places the outgoing audio call, through the core that the call
      // screens and VoIPCallStatusManager follow; the receiving side just shows the screen.
      if (intent.getBooleanExtra("invite", false)) {
        DIMVoIPCore.get().call(CallProfile.P2PProfileBuilder(userId).build(), null)
      }
      // After the floating-window permission check passes, the call moves to a floating window for
      // userId. The activity finishes without stopping the call or the service.
      findViewById<ImageView>(R.id.iv_pick_up)
        .setOnClickListener {
          FloatWindowManager.permissionCheck(this, {
            FloatWindowManager.showFloatWindow(applicationContext,
                userId)
            StatisticUtils.getInstance().traceEvent("VoIP通话", hashMapOf("label" to "通话-展开浮窗"))
            finish()
          }, null)
        }
    } else {
      Logger.i("userId must not be null")
    }
  }

  /**
   * BIND_AUTO_CREATE starts the service if it is not running. The result is only logged; a false
   * result or an exception means onServiceConnected is never called and no fragment appears.
   */
  private fun bindVoipService() {
    try {
      val isSuccess = bindService(Intent(this@VoIPChatActivity, VoIPService::class.java),
          mServiceConnection,
          Context.BIND_AUTO_CREATE)
      Logger.e(isSuccess.toString())
    } catch (e: Exception) {
      Logger.e(e)
    }
  }

  private val mServiceConnection = object : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
      TraceLog.postSingleEvent("dchat_voip", VoIPLogger.convertToMap("connected to VoipService"))
      voipService = (binder as VoIPService.VoipServiceBinder).getVoipService()
      mBinded = true
      // Reads the status at connect time, so the screen reflects whatever state the call reached
      // while binding.
      enterFragment(VoIPChatHelper.currentChatStatus)
    }

    // Neither mBinded nor voipService is reset here, so onDestroy still unbinds.
    override fun onServiceDisconnected(name: ComponentName?) {
      TraceLog.postSingleEvent("dchat_voip", VoIPLogger.convertToMap("disconnected to VoipService"))
    }
  }

  /**
   * Below API 23 the window is left unchanged, including no keep-screen-on. On API 26 and up the
   * status and navigation bars also get light icons, and the navigation bar is painted black.
   */
  private fun setNavigationBarColor() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (Build.VERSION.SDK_INT >= 26) {
        window.addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_IMMERSIVE
            or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
        window.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = ContextCompat.getColor(this@VoIPChatActivity,
            R.color.horcrux_voip_black)
      } else {
        window.addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Only the immersive flag is set in the visibility flags.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE
      }
    }
  }

  /**
   * The status subscription is disposed first, so a late CANCELED cannot call stopVoipChat on a
   * dying activity. If unbindService throws, the error is logged and mBinded and voipService keep
   * their values.
   */
  override fun onDestroy() {
    TraceLog.postSingleEvent("dchat_voip", VoIPLogger.convertToMap("VoipChatActivity onDestroy"))
    callStatusDisposable?.dispose()
    callStatusDisposable = null
    if (mBinded) {
      window.clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON)
      try {
        unbindService(mServiceConnection)
        mBinded = false
        voipService = null
      } catch (e: Exception) {
        Logger.e(e)
      }

    }
    super.onDestroy()
  }

  /**
   * The empty body without a call to super means the back key does not close the call screen.
   */
  override fun onBackPressed() {
  }
}

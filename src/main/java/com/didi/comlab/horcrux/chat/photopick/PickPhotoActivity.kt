/*
 * Hosts the photo-picker screen. initViewModel takes PickPhotoParams from the binder inside the
 * "pick_photo_params" bundle extra, builds a PickPhotoViewModel, and binds it to the layout. It
 * returns null when those params are absent. Activity results are passed on to that view model.
 */
package com.didi.comlab.horcrux.chat.photopick

import android.app.Activity
import android.content.Intent
import android.view.View

import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityPickPhotoBinding

class PickPhotoActivity : HorcruxBaseActivity<HorcruxChatActivityPickPhotoBinding, PickPhotoViewModel>() {

  override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_pick_photo

  override fun getLoadingTargetView(): View? = null

  override fun initViewModel(activity: Activity, binding: HorcruxChatActivityPickPhotoBinding): PickPhotoViewModel? {
    // Because of the safe cast, a missing bundle, a missing binder or a binder of another type all
    // leave params null.
    val params = intent.getBundleExtra("pick_photo_params")?.let {
      it.getBinder("binder")?.let { it as? PickPhotoHelper.PickPhotoParams }
    }
    if (params != null) {
      viewModel = PickPhotoViewModel(this, binding, params)
      binding.vm = viewModel
      return viewModel
    }
    return null
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    viewModel?.onActivityResult(requestCode, resultCode, data)
  }
}

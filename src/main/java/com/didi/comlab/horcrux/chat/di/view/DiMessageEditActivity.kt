/*
 * Hosts a screen for composing a message: a content field, a receiver field and a toolbar whose
 * end action is enabled only when both are filled. It binds a view model created from this
 * activity, and it implements IDiMessageEditContext with methods that show dialogs, return the
 * trimmed content and shorten receiver text. Text watchers on both fields keep a character counter
 * and the toolbar state current as the user types. Pressing back does not close the screen
 * directly; it always opens a give-up confirmation first.
 */
package com.didi.comlab.horcrux.chat.di.view

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityDiMessageEditBinding
import com.didi.comlab.horcrux.chat.di.manager.DiMessageEditLauncher
import com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageEditViewModel
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.view.CommonBottomSheet
import com.didi.comlab.horcrux.chat.view.TextWatcherHelper
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity

class DiMessageEditActivity : DIMBaseActivity<HorcruxChatActivityDiMessageEditBinding>(), IDiMessageEditContext {
    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_di_message_edit

    override fun initViewModel(bundle: Bundle?) {
        // newInstance can return null, and in that case no view model is added or bound to the vm
        // variable.
        DiMessageEditViewModel.newInstance(this)?.let { addViewModel(it, BR.vm, bundle) }
    }

    override fun initViews(bundle: Bundle?) {
        // The counter is set to 0 here because the watcher below updates it only when the text
        // changes.
        binding.tvInputLimit.text = getString(R.string.horcrux_chat_di_msg_num, 0)

        binding.etContent.addTextChangedListener(object : TextWatcherHelper() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                binding.tvInputLimit.text = getString(R.string.horcrux_chat_di_msg_num, s.length)
                canCommit()
            }
        })

        binding.tvReceiver.addTextChangedListener(object : TextWatcherHelper() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                canCommit()
            }
        })

        // Sets the toolbar state once before any edit happens.
        canCommit()
    }

    private fun canCommit() {
        // The content only needs some characters, even spaces, but the receiver needs a
        // non-whitespace character. For example, content " " passes this check, while receiver " "
        // does not.
        if (!binding.etContent.text.isNullOrEmpty() && !binding.tvReceiver.text.isNullOrBlank()) {
            binding.toolBar.setEndTextEnable(true)
        } else {
            binding.toolBar.setEndTextEnable(false)
        }
    }

    override fun showChooseTypeDialog(callback: (DiMessageEditLauncher.SendType) -> Unit) {
        val dialog = CommonBottomSheet.StringBuilder(this)
                .items(listOf(getString(R.string.horcrux_chat_di_edit_type_app),
                        getString(R.string.horcrux_chat_di_edit_type_sms),
                        getString(R.string.horcrux_chat_di_edit_type_call)))
                .cancelView()
                .listener { _, item ->
                    if (item.type == "cancel")
                        // Choosing the cancel row returns without calling the callback, so no send
                        // type is reported.
                        return@listener
                    val type = item.data
                    // The send type is found by comparing the item's data with the localized
                    // labels. Any label that matches neither SMS nor CALL, including the app
                    // label, becomes APP.
                    val sendType = when (type) {
                        getString(R.string.horcrux_chat_di_edit_type_sms) -> DiMessageEditLauncher.SendType.SMS
                        getString(R.string.horcrux_chat_di_edit_type_call) -> DiMessageEditLauncher.SendType.CALL
                        else -> DiMessageEditLauncher.SendType.APP
                    }
                    callback(sendType)
                }
                .build()
        dialog.show()
    }

    /**
     * The text is trimmed, so content made only of spaces returns "" even though it enabled the
     * toolbar action.
     */
    override fun getEditTextContent(): String = binding.etContent.text.trim().toString()

    override fun onBackPressed() {
        // super is not called, so the activity finishes only when the dialog's confirm button is
        // pressed.
        showGiveUpEditDialog()
    }

    override fun showGiveUpEditDialog() {
        DIMCommonAlertDialog.Builder(this@DiMessageEditActivity)
                .title(getString(R.string.horcrux_chat_di_give_up_edit))
                .cancelable(false)
                .cancelableOnTouchOutSize(false)
                .leftButtonText(getString(R.string.horcrux_chat_cancel))
                .rightButtonText(getString(R.string.horcrux_chat_confirm))
                .rightButtonClickCallback {
                    // The caller receives RESULT_OK before the activity finishes, even though the
                    // edit was given up.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                .build()
                .show()
    }

    override fun textViewEllipsize(content: String): String {
        // The text is cut in the middle to fit 240dp, measured with the receiver field's paint, so
        // both its start and its end stay visible.
        return TextUtils.ellipsize(content, binding.tvReceiver.paint,
                DensityUtil.dip2px(this, 240f).toFloat(), TextUtils.TruncateAt.MIDDLE)
                .toString()
    }

    override fun onUserConfirm(hideContinueButton: Boolean, msg: String, callback: (Int) -> Unit) {
        // The callback codes are 2 when the activity is finishing (no dialog is shown), 0 for
        // continue sending and 1 for cancel.
        if (isFinishing) {
            callback(2)
            return
        }
        DIMCommonAlertDialog.Builder(this@DiMessageEditActivity)
                .content(msg).cancelable(false)
                .leftButtonText(if (hideContinueButton) "" else getString(R.string.horcrux_chat_continue_send))
                .rightButtonText(R.string.horcrux_chat_cancel)
                .leftButtonClickCallback {
                    callback(0)
                }
                .rightButtonClickCallback {
                    callback(1)
                }.build().show()
    }
}

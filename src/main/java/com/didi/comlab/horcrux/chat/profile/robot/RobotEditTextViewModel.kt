/*
 * Edits either a robot's name or its description on one screen. The mode is chosen by comparing
 * the from_type intent extra with DEFAULT_VALUE. The init block sets up the title, button text and
 * focused field for that mode. onSureClick reads the field for the mode and validates it with
 * checkLegal. It closes without a request when nothing changed; otherwise it replaces newlines and
 * calls the matching API in handleUpdateChannelName. On success, the sent text goes back to the
 * caller under MODIFY_TXT.
 */
package com.didi.comlab.horcrux.chat.profile.robot

import android.app.Activity
import android.content.Intent
import android.view.View

import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityRobotEditTextBinding
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.chat.view.TextWatcherHelper
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.response.RobotViewResponse
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class RobotEditTextViewModel private constructor(activity: Activity,
                                                 binding: HorcruxChatActivityRobotEditTextBinding,
                                                 private val teamContext: TeamContext,
                                                 private val id: String) : HorcruxViewModel<HorcruxChatActivityRobotEditTextBinding>(activity, binding) {

    /**
     * A missing from_type extra defaults to DEFAULT_VALUE and so selects name mode.
     */
    var mType = activity.intent.getIntExtra("from_type", DEFAULT_VALUE)
    /**
     * The starting text, which becomes an empty string if the extra is missing. onSureClick also
     * compares the input against it to detect "no change".
     */
    var mInput = activity.intent.getStringExtra("message_key") ?: ""
    /**
     * This and mDisVisable are always opposites, so exactly one input field is visible.
     */
    val mNameVisable : Int = if(mType == DEFAULT_VALUE) View.VISIBLE else View.GONE
    val mDisVisable : Int = if(mType != DEFAULT_VALUE) View.VISIBLE else View.GONE

    init {
        if (mType == DEFAULT_VALUE) {
            binding.ctTop.setEndText(activity.getString(R.string.horcrux_chat_save))
            binding.cetChannelName.isFocusable = true
            binding.cetChannelName.requestFocus()
            binding.ctTop.setTitleText(activity.getString(R.string.horcrux_chat_robot_name))
            binding.cetChannelName.setText(mInput)
            binding.cetChannelName.setSelection(mInput.length)
        } else {
            binding.ctTop.setEndText(activity.getString(R.string.horcrux_chat_done))
            // The counter starts at the initial length, for example 5 for "hello". The watcher
            // below then updates it on every edit.
            binding.tvInputNum.text = activity.getString(R.string.horcrux_chat_robot_des_num, mInput.length)
            binding.etInput.isFocusable = true
            binding.etInput.requestFocus()
            binding.ctTop.setTitleText(activity.getString(R.string.horcrux_chat_robot_description))
            binding.etInput.setText(mInput)
            binding.etInput.setSelection(mInput.length)
            binding.etInput.addTextChangedListener(object : TextWatcherHelper() {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    binding.tvInputNum.text = activity.getString(R.string.horcrux_chat_robot_des_num, s.length)
                }
            })
        }
    }

    val onNavigationClick = View.OnClickListener { activity.finish() }

    val onSureClick = View.OnClickListener {
        val inputContent: String//输入框的内容
        if (mType == DEFAULT_VALUE){
            inputContent = binding.cetChannelName.text.toString()
        } else {
            inputContent = binding.etInput.text.toString()
        }
        // Validation runs before the no-change check, so blank or overlong text keeps the screen
        // open even if it equals the original.
        if (!checkLegal(inputContent)) {
            return@OnClickListener
        }
        if(inputContent == mInput) {//如果未进行修改，直接退出
            activity.finish()
            return@OnClickListener
        }
        // Newlines become spaces, so "a\nb" is sent as "a b". The unchanged check above compares
        // the text before this replacement.
        val replaceInput = inputContent.replace("\n"," ")
        handleUpdateChannelName(replaceInput)
    }

    /**
     * Text that is blank (empty included) or longer than MAX_VALUE is rejected with a toast. Both
     * modes share the limit: 50 characters pass and 51 fail.
     */
    private fun checkLegal(inputContent: String): Boolean {
        return when {
            inputContent.isEmpty() || inputContent.isBlank() -> {
                activity.toast(R.string.horcrux_chat_cannot_set_null_value)
                false
            }
            inputContent.length > MAX_VALUE -> {
                activity.toast(R.string.horcrux_chat_channel_name_limit_50)
                false
            }
            else -> true
        }
    }

    private fun handleUpdateChannelName(inputContent: String) {
        // Name mode calls robotUpdateName, and every other from_type value calls robotUpdate.
        val observable = if(mType == DEFAULT_VALUE) {
            teamContext.channelApi().robotUpdateName(id, inputContent)
        } else {
            teamContext.channelApi().robotUpdate(id, inputContent)
        }
        // The mapped response becomes a RobotViewResponse. On error the handler reports it and the
        // screen stays open for another try.
        val disposable = observable.map(ResponseToResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<RobotViewResponse> {
                    activity.toast(R.string.horcrux_chat_edit_success)
                    // RESULT_OK carries the text as sent, with newlines already replaced, not the
                    // raw field contents.
                    activity.setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra(MODIFY_TXT, inputContent)
                    })
                    activity.finish()
                }, Consumer<Throwable> { error -> DIMExceptionHandler.handle(activity, error) })
        disposable.addToDisposables()
    }

    companion object {
        const val DEFAULT_VALUE = 49
        const val DES_VALUE = 50
        const val MAX_VALUE = 50
        const val MODIFY_TXT = "modify_txt"

        /**
         * Returns null when there is no current TeamContext. The robot_id extra is read without a
         * fallback value.
         */
        fun newInstance(activity: Activity, binding: HorcruxChatActivityRobotEditTextBinding): RobotEditTextViewModel?{
            val teamContext = TeamContext.current()
            if (teamContext != null) {
                val id = activity.intent.getStringExtra("robot_id")
                return RobotEditTextViewModel(activity, binding, teamContext, id)
            }
            return null
        }
    }
}

/*
 * Renders an interactive form inside a chat message item, collects the user's input and sends it
 * back through InteractiveActionHelper on quick reply, submit or server refresh. onDataSet picks a
 * static form, a local form or a fetch from the interaction url, and every form result goes
 * through renderFormData. renderFormData rebuilds the container's views with ComponentPacker and
 * records the actions and refresh keys. Component callbacks fill mFormDataSet, which each request
 * sends as its params. The container's tag holds the current message key, so a result arriving for
 * a view that now shows another message is dropped. The refresh event handler is registered on the
 * event bus only while the view is attached.
 */
package com.didi.comlab.horcrux.chat.message.vm

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding

import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.chat.message.interactive.InteractiveFormRequest
import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveAction
import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveActionHelper
import com.didi.comlab.horcrux.chat.message.interactive.component.ComponentPacker
import com.didi.comlab.horcrux.chat.message.interactive.component.base.OnComponentStateChangeListener
import com.didi.comlab.horcrux.chat.message.sender.DIMMessageSender
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.comet.HorcruxInteractRefreshEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageItemInteractionViewModel(activity: Activity, binding: ViewDataBinding)
    : BaseMessageViewModel(activity, binding), OnComponentStateChangeListener {

    companion object {
        private const val DEFAULT_COMPONENT_HEIGHT = 200f
    }

    /**
     * Actions from the last rendered form. checkRequired reads them to find required fields, and
     * it treats null (no form rendered yet) as having no required fields.
     */
    private var mActions: List<InteractiveAction>? = null

    override var checked: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.checked)
        }

    /**
     * Starts VISIBLE, but onDataSet hides it at once and shows it again only when it starts a
     * fetch.
     */
    var loadingVisibility: Int = View.VISIBLE
        set(value) {
            field = value
            notifyPropertyChanged(BR.loadingVisibility)
        }

    /**
     * Looked up again in each onDataSet call. Its tag stores the message key that renderFormData
     * and the async callbacks compare against.
     */
    private var mMessageContainer: LinearLayout? = null

    /**
     * Component values keyed by name. A later value for the same key replaces the earlier one.
     * onDataSet clears it so values never carry over to another message.
     */
    private val mFormDataSet = HashMap<String, Any>()
    private val mEventHandler = EventHandler()

    /**
     * Shown while a submit is in flight and not cancelable. Both the success and failure callbacks
     * dismiss it.
     */
    private val mProgressDialog = AlertDialog.Builder(activity)
            .setView(R.layout.horcrux_chat_dialog_progress)
            .setCancelable(false)
            .create()
    /**
     * Refresh keys declared by the last rendered form. A refresh event reloads only if its
     * refreshKey is in this list.
     */
    private val mRefreshKeys = mutableListOf<String>()

    override fun onQuickReplyClick(content: String, messageContentJson: String) {
        val message = message ?: return
        val key = message.key ?: return

        // Returns when there is no current team or it has no selfUid. The uid itself is not used.
        TeamContext.current()?.selfUid ?: return

        val messageContent = MessageContentModel.parse(message) ?: return
        val url = messageContent.interaction?.url ?: return
        val vChannelId = message.vchannelId ?: return

        // cast form data to params
        val params = InteractiveFormRequest(null, mFormDataSet)

        // update interaction message
        DIMMessageSender.sendText(activity, vChannelId, content, messageContentJson)
        // Unlike onSubmitClick, the request carries a null action and passes no callbacks.
        InteractiveActionHelper.updateInteractionFormData(activity, key, url, params, true)
    }

    override fun onDataChange(key: String, value: Any) {
        mFormDataSet[key] = value
    }

    /**
     * When required is true, a missing required field stops the submit before any request is made.
     */
    override fun onSubmitClick(action: String, required: Boolean) {
        if (required && !checkRequired()) {
            return
        }
        val message = message ?: return
        val key = message.key ?: return
        val messageContent: MessageContentModel = MessageContentModel.parse(message) ?: return
        val url = messageContent.interaction?.url ?: return
        val params = InteractiveFormRequest(action, mFormDataSet)

        mProgressDialog.show()
        // The callback's key shadows the outer key. renderFormData ignores the result if the
        // container now shows another message.
        InteractiveActionHelper.updateInteractionFormData(activity, key, url, params, true,
                { key, result ->
                    renderFormData(key, result, mMessageContainer)
                    mProgressDialog.dismiss()
                },
                { _, error ->
                    mProgressDialog.dismiss()
                    DIMExceptionHandler.handle(activity, error)
                })
    }

    override fun onDataSet(teamContext: TeamContext, message: Message, model: MessageViewModel?) {
        mFormDataSet.clear()

        mMessageContainer = binding.root.findViewById(R.id.item_container)
        // Clears old views before any early return below, so a recycled item never shows the
        // previous message's form.
        mMessageContainer?.removeAllViews()
        loadingVisibility = View.GONE

        val content = MessageContentModel.parse(message) ?: return
        val interaction = content.interaction ?: return
        val url = interaction.url
        val form = interaction.form
        val staticForm = interaction.staticForm
        val key = message.key

        mMessageContainer?.tag = key

        // Order of precedence: a non-empty staticForm is rendered as is. Otherwise a non-empty
        // form is rendered locally when frozen or when there is no url. Everything else is
        // fetched. For example, a non-empty form with freeze false and a non-empty url is still
        // fetched.
        if (staticForm != null && staticForm.isNotEmpty()) {
            renderFormData(key, staticForm, mMessageContainer)
        } else {
            if (form != null && form.isNotEmpty()) {
                if (interaction.freeze) {
                    renderFormData(key, form, mMessageContainer)
                    return
                }
                if (url.isNullOrEmpty()) {
                    renderFormData(key, form, mMessageContainer)
                    return
                }
            }
            loadingVisibility = View.VISIBLE
            // Reached with no form or an empty one. The request has null params, so no form data
            // is sent.
            InteractiveActionHelper.updateInteractionFormData(activity, key, url, null, false,
                    { key, result ->
                        renderFormData(key, result, mMessageContainer)
                        // Hides loading only if the container still belongs to this message, so a
                        // late reply does not touch a recycled item.
                        if (mMessageContainer?.tag == key) {
                            loadingVisibility = View.GONE
                        }
                    },
                    { key, error ->
                        if (mMessageContainer?.tag == key) {
                            loadingVisibility = View.GONE
                        }
                        // On failure the container is still rebuilt, using FormData built from
                        // null.
                        renderFormData(key, null, mMessageContainer)
                        DIMExceptionHandler.handle(activity, error)
                    })
        }
    }

    /**
     * Presence only: a key that was ever set counts as filled, whatever its value. For example,
     * required fields a and b with only a in mFormDataSet give failFields [b], so a toast is shown
     * and the method returns false.
     */
    private fun checkRequired(): Boolean {
        val requiredFields = mutableListOf<String>()
        mActions?.forEach {
            if (it is InteractiveAction.InteractiveDynamicAction) {
                if (it.required == true) {
                    requiredFields.add(it.name)
                }
            }
        }
        val failFields = mutableListOf<String>()
        requiredFields.forEach {
            if (!mFormDataSet.containsKey(it)) {
                failFields.add(it)
            }
        }
        return if (failFields.isEmpty()) {
            true
        } else {
            Toast.makeText(activity, activity.getString(R.string.horcrux_chat_please_check_the_required_fields), Toast.LENGTH_LONG).show()
            false
        }
    }

    private fun renderFormData(key: String?, formData: String?, container: LinearLayout?) {
        // Skips rendering when the container is gone or its tag now holds another message's key.
        if (container != null && container.tag == key) {
            container.removeAllViews()

            val formModel = InteractiveActionHelper.FormData(formData)

            val header = InteractiveActionHelper.convertJsonToHeaderData(container.context,
                    formModel)
            val actions = InteractiveActionHelper.convertJsonToInteractionAction(container.context, formModel)

            // Set before pack, so the components built in this call can read the channel id.
            ComponentPacker.putParam("vchannel_id", message?.vchannelId)
            ComponentPacker.pack(container, header, actions, this@MessageItemInteractionViewModel)

            mActions = actions

            // save refresh keys for matching refresh events
            mRefreshKeys.clear()
            // The list was cleared first, so keys from an earlier form don't linger. If this
            // returns null, the list stays empty and every refresh event stops at check 3.
            InteractiveActionHelper.parseRefreshKeys(formModel)?.let {
                mRefreshKeys.addAll(it)
            }
        }
    }

    /**
     * Tying registration to attach state keeps detached items from handling refresh events.
     */
    override fun onAttachView(attached: Boolean) {
        super.onAttachView(attached)
        Herodotus.i("InteractionViewModel.onAttachView: attach=$attached")
        if (attached) {
            HorcruxEventBus.register(mEventHandler)
        } else {
            HorcruxEventBus.unregister(mEventHandler)
        }
    }

    inner class EventHandler {

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onRefreshEvent(event: HorcruxInteractRefreshEvent) {
            val vChannelId: String? = message?.vchannelId
            val messageKey: String? = message?.key
            val messageContent = MessageContentModel.parse(this@MessageItemInteractionViewModel.message)
            val url: String? = messageContent?.interaction?.url

            val check = if (vChannelId != event.vChannelId) {
                1
            } else if (messageKey != event.messageKey) {
                2
            } else if (mRefreshKeys.isEmpty()) {
                3
            } else if (!mRefreshKeys.contains(event.refreshKey)) {
                4
            } else if (url.isNullOrEmpty()) {
                5
            } else {
                0
            }
            Herodotus.i("onRefreshEvent: check=$check, vId=$vChannelId, tk=$messageKey, " +
                    "ek=${event.messageKey}, refresh=${event.refreshKey}, keys=${mRefreshKeys.toString()}")

            if (check != 0 ) {
                return
            }

            // cast form data to params
            val params = InteractiveFormRequest(null, mFormDataSet, event.refreshKey)

            // update interaction message
            loadingVisibility = View.VISIBLE
            // Unlike onDataSet, both callbacks here hide loading without checking the container's
            // tag.
            InteractiveActionHelper.updateInteractionFormData(activity, messageKey, url, params, false,
                    { key, result ->
                        loadingVisibility = View.GONE
                        Herodotus.i("onRefreshEvent: update success, msgKey=${messageKey}, key=${key}")
                        renderFormData(key, result, mMessageContainer)
                    },
                    { key, error ->
                        loadingVisibility = View.GONE
                        Herodotus.i("onRefreshEvent: update failed, msgKey=${messageKey}, url=${url}, params=${params}, key=${key}, e=${error}")
                        renderFormData(key, null, mMessageContainer)
                        DIMExceptionHandler.handle(activity, error)
                    })
        }
    }

}

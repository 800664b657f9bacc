/*
 * Chooses and attaches the view model for one chat message row, based on which generated data
 * binding class the row's layout was inflated into. The holder receives an Activity and an already
 * inflated binding. Its init block builds the view model through createViewModel and then stores
 * it in the layout's vm variable, so the layout's binding expressions can reach it. Incoming and
 * outgoing layouts of the same kind share one view model class, and the forward notification and
 * forward news layouts reuse the notification and news classes. Any binding class the when
 * expression does not list still gets a holder, backed by MessageUnsupportViewModel, rather than
 * causing an error.
 */
package com.didi.comlab.horcrux.chat.message.type

import android.app.Activity

import androidx.databinding.ViewDataBinding

import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingAnnouncementBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingCardBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingCombinedBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingCustomBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingCustomMessageBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingFileBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingForwardNewsBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingForwardNotificationBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingImageBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingInteractionBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingLinkBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingNewsBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingNormalBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingNotificationBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingRedEnvelopeBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingStickerBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingTextSnippetBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingVideoBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingVoiceBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingVoipBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingVoipConferenceBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageInfoBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingAnnouncementBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingCardBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingCombinedBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingCustomBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingCustomMessageBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingFileBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingForwardNewsBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingForwardNotificationBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingImageBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingInteractionBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingLinkBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingNewsBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingNormalBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingNotificationBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingRedEnvelopeBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingStickerBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingTextSnippetBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingVideoBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingVoiceBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingVoipBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingVoipConferenceBinding
import com.didi.comlab.horcrux.chat.message.vm.AbstractViewModel
import com.didi.comlab.horcrux.chat.message.vm.MessageItemAnnouncementViewModel
import com.didi.comlab.horcrux.chat.message.vm.MessageItemCardViewModel
import com.didi.comlab.horcrux.chat.message.vm.MessageItemCombinedViewModel
import com.didi.comlab.horcrux.chat.message.vm.MessageItemCustomMessageViewModel
import com.didi.comlab.horcrux.chat.message.vm.MessageItemCustomViewModel
import com.didi.comlab.horcrux.chat.message.vm.MessageItemFileViewModel
import com.didi.comlab.horcrux.chat.message.vm.MessageItemImageViewModel
import com.didi.comlab.horcrux.chat.message.vm.MessageItemInfoViewModel
import com.didi.comlab.horcrux.chat.message.vm.MessageItemInteractionViewModel
import com.didi.comlab.horcrux.chat.message.vm.MessageItemLinkViewModel
import com.didi.comlab.horcrux.chat.message.vm.MessageItemNewsViewModel
import com.didi.comlab.horcrux.chat.message.vm.MessageItemNormalViewModel
import com.didi.comlab.horcrux.chat.message.vm.MessageItemNotificationViewModel
import com.didi.comlab.horcrux.chat.message.vm.MessageItemRedEnvelopeViewModel
import com.didi.comlab.horcrux.chat.message.vm.MessageItemStickerViewModel
import com.didi.comlab.horcrux.chat.message.vm.MessageItemTextSnippetViewModel
import com.didi.comlab.horcrux.chat.message.vm.MessageItemVideoViewModel
import com.didi.comlab.horcrux.chat.message.vm.MessageItemVoIPConferenceViewModel
import com.didi.comlab.horcrux.chat.message.vm.MessageItemVoiceViewModel
import com.didi.comlab.horcrux.chat.message.vm.MessageItemVoipViewModel
import com.didi.comlab.horcrux.chat.message.vm.MessageUnsupportViewModel

/**
 * Generic over the concrete binding type so callers keep the typed binding, while the
 * BaseViewHolder superclass receives only binding.root as the row's item view.
 */
class BaseItemViewHolder<B : ViewDataBinding>(
        val activity: Activity,
        val binding: B
) : BaseViewHolder(binding.root) {

    /**
     * Assigned once in init and never replaced. It is the same instance that was stored in the
     * binding's vm variable, so code that reads it here and layout expressions that read vm see
     * one shared object.
     */
    val itemViewModel: AbstractViewModel

    /**
     * Runs after the constructor properties activity and binding are set, which createViewModel
     * depends on.
     */
    init {
        // The view model must exist before the next line hands it to the binding; reversing the
        // two steps would pass an uninitialised value to setVariable.
        itemViewModel = createViewModel()
        // Under the data binding contract, setVariable returns false when the layout declares no
        // variable with this id. The result is ignored here, so such a layout never sees the view
        // model, while itemViewModel is still set.
        binding.setVariable(BR.vm, itemViewModel)
    }

    /**
     * Dispatches on the runtime class of binding, using a smart cast, and passes the same activity
     * and binding to every view model constructor. For example, a
     * HorcruxChatItemMessageOutgoingForwardNewsBinding matches the news branch and yields a
     * MessageItemNewsViewModel, the same class a plain incoming news row gets. The info layout has
     * no incoming or outgoing pair and maps alone to MessageItemInfoViewModel. A new message
     * layout needs its own branch here; otherwise its rows fall to the else branch and are shown
     * through MessageUnsupportViewModel.
     */
    private fun createViewModel(): AbstractViewModel = when (binding) {
        is HorcruxChatItemMessageInfoBinding -> MessageItemInfoViewModel(activity, binding)
        is HorcruxChatItemMessageIncomingInteractionBinding,
        is HorcruxChatItemMessageOutgoingInteractionBinding -> MessageItemInteractionViewModel(activity, binding)
        is HorcruxChatItemMessageIncomingNotificationBinding,
        is HorcruxChatItemMessageOutgoingNotificationBinding,
        is HorcruxChatItemMessageIncomingForwardNotificationBinding,
        is HorcruxChatItemMessageOutgoingForwardNotificationBinding -> MessageItemNotificationViewModel(activity, binding)
        is HorcruxChatItemMessageIncomingAnnouncementBinding,
        is HorcruxChatItemMessageOutgoingAnnouncementBinding -> MessageItemAnnouncementViewModel(activity, binding)
        is HorcruxChatItemMessageIncomingNewsBinding,
        is HorcruxChatItemMessageOutgoingNewsBinding,
        is HorcruxChatItemMessageIncomingForwardNewsBinding,
        is HorcruxChatItemMessageOutgoingForwardNewsBinding -> MessageItemNewsViewModel(activity, binding)
        is HorcruxChatItemMessageIncomingNormalBinding,
        is HorcruxChatItemMessageOutgoingNormalBinding -> MessageItemNormalViewModel(activity, binding)
        is HorcruxChatItemMessageIncomingImageBinding,
        is HorcruxChatItemMessageOutgoingImageBinding -> MessageItemImageViewModel(activity, binding)
        is HorcruxChatItemMessageIncomingVideoBinding,
        is HorcruxChatItemMessageOutgoingVideoBinding -> MessageItemVideoViewModel(activity, binding)
        is HorcruxChatItemMessageIncomingFileBinding,
        is HorcruxChatItemMessageOutgoingFileBinding -> MessageItemFileViewModel(activity, binding)
        is HorcruxChatItemMessageIncomingStickerBinding,
        is HorcruxChatItemMessageOutgoingStickerBinding -> MessageItemStickerViewModel(activity, binding)
        is HorcruxChatItemMessageIncomingCombinedBinding,
        is HorcruxChatItemMessageOutgoingCombinedBinding -> MessageItemCombinedViewModel(activity, binding)
        is HorcruxChatItemMessageIncomingCardBinding,
        is HorcruxChatItemMessageOutgoingCardBinding -> MessageItemCardViewModel(activity, binding)
        is HorcruxChatItemMessageIncomingLinkBinding,
        is HorcruxChatItemMessageOutgoingLinkBinding -> MessageItemLinkViewModel(activity, binding)
        is HorcruxChatItemMessageIncomingVoiceBinding,
        is HorcruxChatItemMessageOutgoingVoiceBinding -> MessageItemVoiceViewModel(activity, binding)
        is HorcruxChatItemMessageIncomingVoipBinding,
        is HorcruxChatItemMessageOutgoingVoipBinding -> MessageItemVoipViewModel(activity, binding)
        is HorcruxChatItemMessageIncomingTextSnippetBinding,
        is HorcruxChatItemMessageOutgoingTextSnippetBinding -> MessageItemTextSnippetViewModel(activity, binding)
        is HorcruxChatItemMessageIncomingCustomBinding,
        is HorcruxChatItemMessageOutgoingCustomBinding -> MessageItemCustomViewModel(activity, binding)
        is HorcruxChatItemMessageIncomingCustomMessageBinding,
        is HorcruxChatItemMessageOutgoingCustomMessageBinding -> MessageItemCustomMessageViewModel(activity, binding)
        is HorcruxChatItemMessageIncomingRedEnvelopeBinding,
        is HorcruxChatItemMessageOutgoingRedEnvelopeBinding -> MessageItemRedEnvelopeViewModel(activity, binding)
        is HorcruxChatItemMessageIncomingVoipConferenceBinding,
        is HorcruxChatItemMessageOutgoingVoipConferenceBinding -> MessageItemVoIPConferenceViewModel(activity, binding)
        else -> MessageUnsupportViewModel(activity, binding)
    }


}

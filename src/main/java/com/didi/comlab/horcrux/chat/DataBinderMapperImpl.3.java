package com.didi.comlab.horcrux.chat;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.d;
import androidx.databinding.f;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityStarListBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivitySystemRobotBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityTranslationSettingBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatChanelActivitFilterSelectedBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatDialogAnnouncementBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatDialogChannelChooseMemberPreviewBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatDialogCommonBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatDialogCommonRepostBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatDialogDiMessageGlobalBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatDialogReactionListBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatFragmentConversationBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatFragmentDiMessageDetailBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatFragmentDiMessageReceivedBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatFragmentDiMessageSendBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatFragmentFileDownloadBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatFragmentFilePreviewBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatFragmentStatusCenterDiMessageReceivedBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatFragmentStatusCenterDiMessageReceivedUnreadBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatFragmentStatusCenterDiMessageSendBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatFragmentStatusCenterMentionMessageBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemAnnouncementOutgoingFootBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemChannelSearchFileBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemChannelSearchLinkBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemConversationBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemConversationMainBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemConversationRightBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemConversationSectionHeaderBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemDiMessageGlobalBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingAnnouncementBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingBaseHeaderBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingCardBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingCombinedBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingCustomBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingCustomMessageBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingFileBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingForwardNewsBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingForwardNotificationBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingImageBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingInteractionBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingLinkBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingNewsBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingNormalBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingNotificationBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingRedEnvelopeBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingStickerBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingTextSnippetBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingVideoBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingVoiceBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingVoipBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingVoipConferenceBindingImpl;

/**
 * Builds the generated binding for a layout id and its root view. The id picks the layout, and the
 * view's tag must then confirm it. Each case ties one id to one tag string and one binding class,
 * so all three have to change together.
 */
public class DataBinderMapperImpl extends d {

  // Maps layout ids 51 to 100 and their view to the matching generated binding.
  private final ViewDataBinding internalGetViewDataBinding1(f bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    // Each id here has exactly one accepted tag. A known id whose view carries any other tag
    // always throws and never falls back to another case. Case 57 with tag
    // "layout/horcrux_chat_dialog_common_repost_0" throws rather than building the case 58
    // binding.
    switch (localizedLayoutId) {
      case 51: {
        // equals is called on the literal, so a null tag yields false instead of a
        // NullPointerException. The method then throws IllegalArgumentException with "Received:
        // null".
        if ("layout/horcrux_chat_activity_star_list_0".equals(tag)) {
          // A new binding is built on every call. Nothing is cached here, so two calls with the
          // same view give two separate instances.
          return new HorcruxChatActivityStarListBindingImpl(bindingComponent, view);
        }
        // The message drops the "layout/" prefix and the "_0" suffix from the name, and appends
        // whatever tag was actually found, which may be null or a non-string object.
        throw new IllegalArgumentException("The tag for horcrux_chat_activity_star_list is invalid. Received: " + tag);
      }
      case 52: {
        if ("layout/horcrux_chat_activity_system_robot_0".equals(tag)) {
          return new HorcruxChatActivitySystemRobotBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_activity_system_robot is invalid. Received: " + tag);
      }
      case 53: {
        if ("layout/horcrux_chat_activity_translation_setting_0".equals(tag)) {
          return new HorcruxChatActivityTranslationSettingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_activity_translation_setting is invalid. Received: " + tag);
      }
      case 54: {
        // The tag must match this spelling character for character. Renaming the layout means
        // changing this string, the message below, and the binding class name together.
        if ("layout/horcrux_chat_chanel_activit_filter_selected_0".equals(tag)) {
          return new HorcruxChatChanelActivitFilterSelectedBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_chanel_activit_filter_selected is invalid. Received: " + tag);
      }
      case 55: {
        if ("layout/horcrux_chat_dialog_announcement_0".equals(tag)) {
          return new HorcruxChatDialogAnnouncementBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_dialog_announcement is invalid. Received: " + tag);
      }
      case 56: {
        if ("layout/horcrux_chat_dialog_channel_choose_member_preview_0".equals(tag)) {
          return new HorcruxChatDialogChannelChooseMemberPreviewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_dialog_channel_choose_member_preview is invalid. Received: " + tag);
      }
      case 57: {
        if ("layout/horcrux_chat_dialog_common_0".equals(tag)) {
          return new HorcruxChatDialogCommonBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_dialog_common is invalid. Received: " + tag);
      }
      // Only an exact match counts, so this tag is not caught by case 57 even though it starts
      // with the same name. Cases 74 to 77, 83 and 84, and 99 and 100 share prefixes the same way.
      case 58: {
        if ("layout/horcrux_chat_dialog_common_repost_0".equals(tag)) {
          return new HorcruxChatDialogCommonRepostBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_dialog_common_repost is invalid. Received: " + tag);
      }
      case 59: {
        if ("layout/horcrux_chat_dialog_di_message_global_0".equals(tag)) {
          return new HorcruxChatDialogDiMessageGlobalBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_dialog_di_message_global is invalid. Received: " + tag);
      }
      case 60: {
        if ("layout/horcrux_chat_dialog_reaction_list_0".equals(tag)) {
          return new HorcruxChatDialogReactionListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_dialog_reaction_list is invalid. Received: " + tag);
      }
      case 61: {
        if ("layout/horcrux_chat_fragment_conversation_0".equals(tag)) {
          return new HorcruxChatFragmentConversationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_fragment_conversation is invalid. Received: " + tag);
      }
      case 62: {
        if ("layout/horcrux_chat_fragment_di_message_detail_0".equals(tag)) {
          return new HorcruxChatFragmentDiMessageDetailBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_fragment_di_message_detail is invalid. Received: " + tag);
      }
      case 63: {
        if ("layout/horcrux_chat_fragment_di_message_received_0".equals(tag)) {
          return new HorcruxChatFragmentDiMessageReceivedBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_fragment_di_message_received is invalid. Received: " + tag);
      }
      case 64: {
        if ("layout/horcrux_chat_fragment_di_message_send_0".equals(tag)) {
          return new HorcruxChatFragmentDiMessageSendBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_fragment_di_message_send is invalid. Received: " + tag);
      }
      case 65: {
        if ("layout/horcrux_chat_fragment_file_download_0".equals(tag)) {
          return new HorcruxChatFragmentFileDownloadBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_fragment_file_download is invalid. Received: " + tag);
      }
      case 66: {
        if ("layout/horcrux_chat_fragment_file_preview_0".equals(tag)) {
          return new HorcruxChatFragmentFilePreviewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_fragment_file_preview is invalid. Received: " + tag);
      }
      case 67: {
        if ("layout/horcrux_chat_fragment_status_center_di_message_received_0".equals(tag)) {
          return new HorcruxChatFragmentStatusCenterDiMessageReceivedBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_fragment_status_center_di_message_received is invalid. Received: " + tag);
      }
      case 68: {
        // This tag extends the one in case 67 by "_unread". Since equals needs the whole string,
        // each of the two ids accepts only its own layout.
        if ("layout/horcrux_chat_fragment_status_center_di_message_received_unread_0".equals(tag)) {
          return new HorcruxChatFragmentStatusCenterDiMessageReceivedUnreadBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_fragment_status_center_di_message_received_unread is invalid. Received: " + tag);
      }
      case 69: {
        if ("layout/horcrux_chat_fragment_status_center_di_message_send_0".equals(tag)) {
          return new HorcruxChatFragmentStatusCenterDiMessageSendBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_fragment_status_center_di_message_send is invalid. Received: " + tag);
      }
      case 70: {
        if ("layout/horcrux_chat_fragment_status_center_mention_message_0".equals(tag)) {
          return new HorcruxChatFragmentStatusCenterMentionMessageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_fragment_status_center_mention_message is invalid. Received: " + tag);
      }
      // Unlike most cases, this binding is built from an array of root views, which here always
      // holds just this one view. Passing the bare view would not match the constructor used here.
      case 71: {
        if ("layout/horcrux_chat_item_announcement_outgoing_foot_0".equals(tag)) {
          return new HorcruxChatItemAnnouncementOutgoingFootBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_announcement_outgoing_foot is invalid. Received: " + tag);
      }
      case 72: {
        if ("layout/horcrux_chat_item_channel_search_file_0".equals(tag)) {
          return new HorcruxChatItemChannelSearchFileBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_channel_search_file is invalid. Received: " + tag);
      }
      case 73: {
        if ("layout/horcrux_chat_item_channel_search_link_0".equals(tag)) {
          return new HorcruxChatItemChannelSearchLinkBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_channel_search_link is invalid. Received: " + tag);
      }
      case 74: {
        if ("layout/horcrux_chat_item_conversation_0".equals(tag)) {
          return new HorcruxChatItemConversationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_conversation is invalid. Received: " + tag);
      }
      case 75: {
        if ("layout/horcrux_chat_item_conversation_main_0".equals(tag)) {
          return new HorcruxChatItemConversationMainBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_conversation_main is invalid. Received: " + tag);
      }
      case 76: {
        if ("layout/horcrux_chat_item_conversation_right_0".equals(tag)) {
          return new HorcruxChatItemConversationRightBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_conversation_right is invalid. Received: " + tag);
      }
      case 77: {
        if ("layout/horcrux_chat_item_conversation_section_header_0".equals(tag)) {
          return new HorcruxChatItemConversationSectionHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_conversation_section_header is invalid. Received: " + tag);
      }
      case 78: {
        if ("layout/horcrux_chat_item_di_message_global_0".equals(tag)) {
          return new HorcruxChatItemDiMessageGlobalBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_di_message_global is invalid. Received: " + tag);
      }
      case 79: {
        if ("layout/horcrux_chat_item_message_incoming_announcement_0".equals(tag)) {
          return new HorcruxChatItemMessageIncomingAnnouncementBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_incoming_announcement is invalid. Received: " + tag);
      }
      case 80: {
        if ("layout/horcrux_chat_item_message_incoming_base_header_0".equals(tag)) {
          // Like case 71, this binding takes a one-element array of root views rather than a
          // single view.
          return new HorcruxChatItemMessageIncomingBaseHeaderBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_incoming_base_header is invalid. Received: " + tag);
      }
      case 81: {
        if ("layout/horcrux_chat_item_message_incoming_card_0".equals(tag)) {
          return new HorcruxChatItemMessageIncomingCardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_incoming_card is invalid. Received: " + tag);
      }
      case 82: {
        if ("layout/horcrux_chat_item_message_incoming_combined_0".equals(tag)) {
          return new HorcruxChatItemMessageIncomingCombinedBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_incoming_combined is invalid. Received: " + tag);
      }
      case 83: {
        if ("layout/horcrux_chat_item_message_incoming_custom_0".equals(tag)) {
          return new HorcruxChatItemMessageIncomingCustomBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_incoming_custom is invalid. Received: " + tag);
      }
      case 84: {
        if ("layout/horcrux_chat_item_message_incoming_custom_message_0".equals(tag)) {
          return new HorcruxChatItemMessageIncomingCustomMessageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_incoming_custom_message is invalid. Received: " + tag);
      }
      case 85: {
        if ("layout/horcrux_chat_item_message_incoming_file_0".equals(tag)) {
          return new HorcruxChatItemMessageIncomingFileBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_incoming_file is invalid. Received: " + tag);
      }
      case 86: {
        if ("layout/horcrux_chat_item_message_incoming_forward_news_0".equals(tag)) {
          return new HorcruxChatItemMessageIncomingForwardNewsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_incoming_forward_news is invalid. Received: " + tag);
      }
      case 87: {
        if ("layout/horcrux_chat_item_message_incoming_forward_notification_0".equals(tag)) {
          return new HorcruxChatItemMessageIncomingForwardNotificationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_incoming_forward_notification is invalid. Received: " + tag);
      }
      case 88: {
        if ("layout/horcrux_chat_item_message_incoming_image_0".equals(tag)) {
          return new HorcruxChatItemMessageIncomingImageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_incoming_image is invalid. Received: " + tag);
      }
      case 89: {
        if ("layout/horcrux_chat_item_message_incoming_interaction_0".equals(tag)) {
          return new HorcruxChatItemMessageIncomingInteractionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_incoming_interaction is invalid. Received: " + tag);
      }
      case 90: {
        if ("layout/horcrux_chat_item_message_incoming_link_0".equals(tag)) {
          return new HorcruxChatItemMessageIncomingLinkBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_incoming_link is invalid. Received: " + tag);
      }
      case 91: {
        if ("layout/horcrux_chat_item_message_incoming_news_0".equals(tag)) {
          return new HorcruxChatItemMessageIncomingNewsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_incoming_news is invalid. Received: " + tag);
      }
      case 92: {
        if ("layout/horcrux_chat_item_message_incoming_normal_0".equals(tag)) {
          return new HorcruxChatItemMessageIncomingNormalBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_incoming_normal is invalid. Received: " + tag);
      }
      case 93: {
        if ("layout/horcrux_chat_item_message_incoming_notification_0".equals(tag)) {
          return new HorcruxChatItemMessageIncomingNotificationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_incoming_notification is invalid. Received: " + tag);
      }
      case 94: {
        if ("layout/horcrux_chat_item_message_incoming_red_envelope_0".equals(tag)) {
          return new HorcruxChatItemMessageIncomingRedEnvelopeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_incoming_red_envelope is invalid. Received: " + tag);
      }
      case 95: {
        if ("layout/horcrux_chat_item_message_incoming_sticker_0".equals(tag)) {
          return new HorcruxChatItemMessageIncomingStickerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_incoming_sticker is invalid. Received: " + tag);
      }
      case 96: {
        if ("layout/horcrux_chat_item_message_incoming_text_snippet_0".equals(tag)) {
          return new HorcruxChatItemMessageIncomingTextSnippetBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_incoming_text_snippet is invalid. Received: " + tag);
      }
      case 97: {
        if ("layout/horcrux_chat_item_message_incoming_video_0".equals(tag)) {
          return new HorcruxChatItemMessageIncomingVideoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_incoming_video is invalid. Received: " + tag);
      }
      case 98: {
        if ("layout/horcrux_chat_item_message_incoming_voice_0".equals(tag)) {
          return new HorcruxChatItemMessageIncomingVoiceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_incoming_voice is invalid. Received: " + tag);
      }
      case 99: {
        if ("layout/horcrux_chat_item_message_incoming_voip_0".equals(tag)) {
          return new HorcruxChatItemMessageIncomingVoipBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_incoming_voip is invalid. Received: " + tag);
      }
      case 100: {
        // This is the highest id handled here. Adding a layout after it means a new case with its
        // own id, tag string and binding class, plus updating the range in the method comment
        // above.
        if ("layout/horcrux_chat_item_message_incoming_voip_conference_0".equals(tag)) {
          return new HorcruxChatItemMessageIncomingVoipConferenceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_incoming_voip_conference is invalid. Received: " + tag);
      }
    }
    // An id outside 51 to 100 lands here and returns null instead of throwing. A null result
    // therefore means the id is not handled by this method, while a handled id with a wrong tag
    // always ends in IllegalArgumentException.
    return null;
  }

}

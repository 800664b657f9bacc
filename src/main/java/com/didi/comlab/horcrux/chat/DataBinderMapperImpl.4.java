package com.didi.comlab.horcrux.chat;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.d;
import androidx.databinding.f;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageInfoBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingAnnouncementBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingBaseFooterBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingBaseHeaderBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingCardBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingCombinedBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingCustomBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingCustomMessageBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingFileBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingForwardNewsBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingForwardNotificationBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingImageBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingInteractionBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingLinkBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingNewsBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingNormalBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingNotificationBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingRedEnvelopeBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingStickerBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingTextSnippetBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingVideoBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingVoiceBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingVoipBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingVoipConferenceBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageReactionBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageTranslationBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewAnnouncementBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewAttachmentBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewCardBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewCombinedBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewCustomBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewCustomMessageBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewDiDetailBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewFileBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewFileImageBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewFileVideoBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewForwardNewsBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewImageBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewIncomingVoiceBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewLinkBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewNewsBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewNormalBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewNotificationBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewOutgoingVoiceBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewReactionBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewRedEnvelopeBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewRepostTitleBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewStickerBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewTextSnippetBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewVoiceConversionBindingImpl;

/**
 * Each generated binding class is paired with exactly one integer id in 101–150 and one tag
 * string. The id, the tag and the class must be changed together. If an id is moved to another
 * case without its tag, that id will throw for every view it receives.
 */
public class DataBinderMapperImpl extends d {

  /**
   * Maps a layout id and its tag to the matching generated view-binding implementation,
   * returning null when the id is unknown.
   */
  private final ViewDataBinding internalGetViewDataBinding2(f bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    // Only ids 101 through 150 are handled here, one case per layout with no gaps. Any other value
    // skips the switch and reaches the null return at the end, so a null result means only that
    // the id is outside this range. It does not mean the tag was wrong.
    switch(localizedLayoutId) {
      // Every case follows the same two-step pattern. The tag is compared first, and the binding
      // is built only after it matches. For example, id 101 with tag
      // "layout/horcrux_chat_item_message_info_0" yields a HorcruxChatItemMessageInfoBindingImpl.
      // Id 101 with any other tag throws.
      case 101: {
        // The string literal is the receiver of equals, so a null tag does not cause a
        // NullPointerException. It compares false and falls through to the throw below, whose
        // message then ends in "Received: null". The match is exact and case-sensitive, and the
        // "_0" suffix is part of the required string.
        if ("layout/horcrux_chat_item_message_info_0".equals(tag)) {
          return new HorcruxChatItemMessageInfoBindingImpl(bindingComponent, view);
        }
        // A known id with a mismatched tag is treated as an error, not as "unknown", so it throws
        // instead of returning null. The message repeats the layout name without the "layout/"
        // prefix and "_0" suffix, followed by the tag actually received.
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_info is invalid. Received: " + tag);
      }
      case 102: {
        if ("layout/horcrux_chat_item_message_outgoing_announcement_0".equals(tag)) {
          return new HorcruxChatItemMessageOutgoingAnnouncementBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_outgoing_announcement is invalid. Received: " + tag);
      }
      case 103: {
        if ("layout/horcrux_chat_item_message_outgoing_base_footer_0".equals(tag)) {
          // This constructor takes an array of views, so the single view is wrapped in a
          // one-element array. The header (104), translation (126), repost title (147) and voice
          // conversion (150) cases do the same. Every other case passes the view directly. When a
          // case is edited, the argument shape must match that class's constructor.
          return new HorcruxChatItemMessageOutgoingBaseFooterBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_outgoing_base_footer is invalid. Received: " + tag);
      }
      case 104: {
        if ("layout/horcrux_chat_item_message_outgoing_base_header_0".equals(tag)) {
          // Wrapped in a one-element array for the same reason as the footer case above. Passing
          // the bare view here would not match this class's constructor signature.
          return new HorcruxChatItemMessageOutgoingBaseHeaderBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_outgoing_base_header is invalid. Received: " + tag);
      }
      case 105: {
        if ("layout/horcrux_chat_item_message_outgoing_card_0".equals(tag)) {
          return new HorcruxChatItemMessageOutgoingCardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_outgoing_card is invalid. Received: " + tag);
      }
      case 106: {
        if ("layout/horcrux_chat_item_message_outgoing_combined_0".equals(tag)) {
          return new HorcruxChatItemMessageOutgoingCombinedBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_outgoing_combined is invalid. Received: " + tag);
      }
      case 107: {
        if ("layout/horcrux_chat_item_message_outgoing_custom_0".equals(tag)) {
          return new HorcruxChatItemMessageOutgoingCustomBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_outgoing_custom is invalid. Received: " + tag);
      }
      case 108: {
        if ("layout/horcrux_chat_item_message_outgoing_custom_message_0".equals(tag)) {
          return new HorcruxChatItemMessageOutgoingCustomMessageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_outgoing_custom_message is invalid. Received: " + tag);
      }
      case 109: {
        if ("layout/horcrux_chat_item_message_outgoing_file_0".equals(tag)) {
          return new HorcruxChatItemMessageOutgoingFileBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_outgoing_file is invalid. Received: " + tag);
      }
      case 110: {
        if ("layout/horcrux_chat_item_message_outgoing_forward_news_0".equals(tag)) {
          return new HorcruxChatItemMessageOutgoingForwardNewsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_outgoing_forward_news is invalid. Received: " + tag);
      }
      case 111: {
        if ("layout/horcrux_chat_item_message_outgoing_forward_notification_0".equals(tag)) {
          return new HorcruxChatItemMessageOutgoingForwardNotificationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_outgoing_forward_notification is invalid. Received: " + tag);
      }
      case 112: {
        if ("layout/horcrux_chat_item_message_outgoing_image_0".equals(tag)) {
          return new HorcruxChatItemMessageOutgoingImageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_outgoing_image is invalid. Received: " + tag);
      }
      case 113: {
        if ("layout/horcrux_chat_item_message_outgoing_interaction_0".equals(tag)) {
          return new HorcruxChatItemMessageOutgoingInteractionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_outgoing_interaction is invalid. Received: " + tag);
      }
      case 114: {
        if ("layout/horcrux_chat_item_message_outgoing_link_0".equals(tag)) {
          return new HorcruxChatItemMessageOutgoingLinkBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_outgoing_link is invalid. Received: " + tag);
      }
      case 115: {
        if ("layout/horcrux_chat_item_message_outgoing_news_0".equals(tag)) {
          return new HorcruxChatItemMessageOutgoingNewsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_outgoing_news is invalid. Received: " + tag);
      }
      case 116: {
        if ("layout/horcrux_chat_item_message_outgoing_normal_0".equals(tag)) {
          // Id 116 and id 142 both map to a "normal" binding. They differ only in the
          // "message_outgoing" versus "item_view" part of the tag, so the tag check is what keeps
          // one from being built for the other's view.
          return new HorcruxChatItemMessageOutgoingNormalBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_outgoing_normal is invalid. Received: " + tag);
      }
      case 117: {
        if ("layout/horcrux_chat_item_message_outgoing_notification_0".equals(tag)) {
          return new HorcruxChatItemMessageOutgoingNotificationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_outgoing_notification is invalid. Received: " + tag);
      }
      case 118: {
        if ("layout/horcrux_chat_item_message_outgoing_red_envelope_0".equals(tag)) {
          return new HorcruxChatItemMessageOutgoingRedEnvelopeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_outgoing_red_envelope is invalid. Received: " + tag);
      }
      case 119: {
        if ("layout/horcrux_chat_item_message_outgoing_sticker_0".equals(tag)) {
          return new HorcruxChatItemMessageOutgoingStickerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_outgoing_sticker is invalid. Received: " + tag);
      }
      case 120: {
        if ("layout/horcrux_chat_item_message_outgoing_text_snippet_0".equals(tag)) {
          // Example of a near miss: id 120 with tag "layout/horcrux_chat_item_view_text_snippet_0"
          // throws here. That tag belongs to id 149, and each case accepts only its own string.
          return new HorcruxChatItemMessageOutgoingTextSnippetBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_outgoing_text_snippet is invalid. Received: " + tag);
      }
      case 121: {
        if ("layout/horcrux_chat_item_message_outgoing_video_0".equals(tag)) {
          return new HorcruxChatItemMessageOutgoingVideoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_outgoing_video is invalid. Received: " + tag);
      }
      case 122: {
        if ("layout/horcrux_chat_item_message_outgoing_voice_0".equals(tag)) {
          // Id 122 builds the outgoing voice message binding. Id 144 is a separate
          // "item_view_outgoing_voice" layout and id 139 is the incoming one. All three need their
          // own tags, and none falls back to another.
          return new HorcruxChatItemMessageOutgoingVoiceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_outgoing_voice is invalid. Received: " + tag);
      }
      case 123: {
        if ("layout/horcrux_chat_item_message_outgoing_voip_0".equals(tag)) {
          return new HorcruxChatItemMessageOutgoingVoipBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_outgoing_voip is invalid. Received: " + tag);
      }
      case 124: {
        if ("layout/horcrux_chat_item_message_outgoing_voip_conference_0".equals(tag)) {
          return new HorcruxChatItemMessageOutgoingVoipConferenceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_outgoing_voip_conference is invalid. Received: " + tag);
      }
      case 125: {
        if ("layout/horcrux_chat_item_message_reaction_0".equals(tag)) {
          return new HorcruxChatItemMessageReactionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_reaction is invalid. Received: " + tag);
      }
      case 126: {
        if ("layout/horcrux_chat_item_message_translation_0".equals(tag)) {
          // Like the footer and header, the translation binding is built from a one-element view
          // array, not a single view.
          return new HorcruxChatItemMessageTranslationBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_translation is invalid. Received: " + tag);
      }
      case 127: {
        if ("layout/horcrux_chat_item_view_announcement_0".equals(tag)) {
          return new HorcruxChatItemViewAnnouncementBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_announcement is invalid. Received: " + tag);
      }
      case 128: {
        if ("layout/horcrux_chat_item_view_attachment_0".equals(tag)) {
          return new HorcruxChatItemViewAttachmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_attachment is invalid. Received: " + tag);
      }
      case 129: {
        if ("layout/horcrux_chat_item_view_card_0".equals(tag)) {
          return new HorcruxChatItemViewCardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_card is invalid. Received: " + tag);
      }
      case 130: {
        if ("layout/horcrux_chat_item_view_combined_0".equals(tag)) {
          return new HorcruxChatItemViewCombinedBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_combined is invalid. Received: " + tag);
      }
      case 131: {
        if ("layout/horcrux_chat_item_view_custom_0".equals(tag)) {
          return new HorcruxChatItemViewCustomBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_custom is invalid. Received: " + tag);
      }
      case 132: {
        if ("layout/horcrux_chat_item_view_custom_message_0".equals(tag)) {
          return new HorcruxChatItemViewCustomMessageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_custom_message is invalid. Received: " + tag);
      }
      case 133: {
        if ("layout/horcrux_chat_item_view_di_detail_0".equals(tag)) {
          return new HorcruxChatItemViewDiDetailBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_di_detail is invalid. Received: " + tag);
      }
      case 134: {
        if ("layout/horcrux_chat_item_view_file_0".equals(tag)) {
          return new HorcruxChatItemViewFileBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_file is invalid. Received: " + tag);
      }
      case 135: {
        if ("layout/horcrux_chat_item_view_file_image_0".equals(tag)) {
          return new HorcruxChatItemViewFileImageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_file_image is invalid. Received: " + tag);
      }
      case 136: {
        if ("layout/horcrux_chat_item_view_file_video_0".equals(tag)) {
          return new HorcruxChatItemViewFileVideoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_file_video is invalid. Received: " + tag);
      }
      case 137: {
        if ("layout/horcrux_chat_item_view_forward_news_0".equals(tag)) {
          return new HorcruxChatItemViewForwardNewsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_forward_news is invalid. Received: " + tag);
      }
      case 138: {
        if ("layout/horcrux_chat_item_view_image_0".equals(tag)) {
          return new HorcruxChatItemViewImageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_image is invalid. Received: " + tag);
      }
      case 139: {
        if ("layout/horcrux_chat_item_view_incoming_voice_0".equals(tag)) {
          // The incoming and outgoing voice views (139 and 144) are two separate layouts with
          // distinct binding classes. They are not one class selected by a flag.
          return new HorcruxChatItemViewIncomingVoiceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_incoming_voice is invalid. Received: " + tag);
      }
      case 140: {
        if ("layout/horcrux_chat_item_view_link_0".equals(tag)) {
          return new HorcruxChatItemViewLinkBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_link is invalid. Received: " + tag);
      }
      case 141: {
        if ("layout/horcrux_chat_item_view_news_0".equals(tag)) {
          return new HorcruxChatItemViewNewsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_news is invalid. Received: " + tag);
      }
      case 142: {
        if ("layout/horcrux_chat_item_view_normal_0".equals(tag)) {
          return new HorcruxChatItemViewNormalBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_normal is invalid. Received: " + tag);
      }
      case 143: {
        if ("layout/horcrux_chat_item_view_notification_0".equals(tag)) {
          return new HorcruxChatItemViewNotificationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_notification is invalid. Received: " + tag);
      }
      case 144: {
        if ("layout/horcrux_chat_item_view_outgoing_voice_0".equals(tag)) {
          return new HorcruxChatItemViewOutgoingVoiceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_outgoing_voice is invalid. Received: " + tag);
      }
      case 145: {
        if ("layout/horcrux_chat_item_view_reaction_0".equals(tag)) {
          return new HorcruxChatItemViewReactionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_reaction is invalid. Received: " + tag);
      }
      case 146: {
        if ("layout/horcrux_chat_item_view_red_envelope_0".equals(tag)) {
          return new HorcruxChatItemViewRedEnvelopeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_red_envelope is invalid. Received: " + tag);
      }
      case 147: {
        if ("layout/horcrux_chat_item_view_repost_title_0".equals(tag)) {
          // The repost title binding also takes a view array. The single incoming view becomes its
          // only element.
          return new HorcruxChatItemViewRepostTitleBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_repost_title is invalid. Received: " + tag);
      }
      case 148: {
        if ("layout/horcrux_chat_item_view_sticker_0".equals(tag)) {
          return new HorcruxChatItemViewStickerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_sticker is invalid. Received: " + tag);
      }
      case 149: {
        if ("layout/horcrux_chat_item_view_text_snippet_0".equals(tag)) {
          return new HorcruxChatItemViewTextSnippetBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_text_snippet is invalid. Received: " + tag);
      }
      // Id 150 is the highest id in this range. A layout added after it needs its own case with a
      // new id, tag and class, or it will reach the null return.
      case 150: {
        if ("layout/horcrux_chat_item_view_voice_conversion_0".equals(tag)) {
          // The last of the five array-taking constructors in this method. The view is wrapped
          // exactly as in cases 103, 104, 126 and 147.
          return new HorcruxChatItemViewVoiceConversionBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_voice_conversion is invalid. Received: " + tag);
      }
    }
    // Reached only when the id matched no case. A matched id always either returns a new binding
    // or throws, so it can never get here.
    return null;
  }

}

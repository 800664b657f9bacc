package com.didi.comlab.horcrux.chat;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.d;
import androidx.databinding.f;
import androidx.databinding.library.baseAdapters.a_2;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemAnnouncementOutgoingFootBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingBaseHeaderBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingBaseFooterBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingBaseHeaderBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageTranslationBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewRepostTitleBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewVoiceConversionBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewVoipBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewVoipConferenceBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatLayoutUnreadBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatUnsupportIncommingBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatUnsupportOutgoingBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewConnectionStatusBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewConversationBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewConversationCategorySessionHeaderBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewConversationClassicHeaderBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewConversationToolbarBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewDiMessageDetailInBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewDiMessageDetailOutBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewFileMessageCardBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewItemCommonSettingsBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageIncomingActionBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageInputWrapperBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageOutgoingActionBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewSectionConversationTipBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends d {

  /**
   * Maps resource layout ids to this module's internal ids 1 to 168. The value 0 is the
   * SparseIntArray default for an absent key, so no layout may use it; the sized capacity covers
   * all 168 entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(168);

  /**
   * Builds the binding for internal ids 151 to 168, the last block of 50. Any other id falls
   * through to null rather than throwing.
   */
  private final ViewDataBinding internalGetViewDataBinding3(f component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      case  151: {
        // The view's tag must name this exact layout with the _0 suffix. A view inflated from any
        // other layout reaches the exception below instead of getting a binding of the wrong type.
        if ("layout/horcrux_chat_item_view_voip_0".equals(tag)) {
          return new HorcruxChatItemViewVoipBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_voip is invalid. Received: " + tag);
      }
      case  152: {
        if ("layout/horcrux_chat_item_view_voip_conference_0".equals(tag)) {
          return new HorcruxChatItemViewVoipConferenceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_voip_conference is invalid. Received: " + tag);
      }
      case  153: {
        if ("layout/horcrux_chat_layout_unread_0".equals(tag)) {
          return new HorcruxChatLayoutUnreadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_layout_unread is invalid. Received: " + tag);
      }
      case  154: {
        if ("layout/horcrux_chat_unsupport_incomming_0".equals(tag)) {
          return new HorcruxChatUnsupportIncommingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_unsupport_incomming is invalid. Received: " + tag);
      }
      case  155: {
        if ("layout/horcrux_chat_unsupport_outgoing_0".equals(tag)) {
          return new HorcruxChatUnsupportOutgoingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_unsupport_outgoing is invalid. Received: " + tag);
      }
      case  156: {
        if ("layout/horcrux_chat_view_connection_status_0".equals(tag)) {
          return new HorcruxChatViewConnectionStatusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_view_connection_status is invalid. Received: " + tag);
      }
      case  157: {
        if ("layout/horcrux_chat_view_conversation_0".equals(tag)) {
          return new HorcruxChatViewConversationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_view_conversation is invalid. Received: " + tag);
      }
      case  158: {
        if ("layout/horcrux_chat_view_conversation_category_session_header_0".equals(tag)) {
          return new HorcruxChatViewConversationCategorySessionHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_view_conversation_category_session_header is invalid. Received: " + tag);
      }
      case  159: {
        if ("layout/horcrux_chat_view_conversation_classic_header_0".equals(tag)) {
          return new HorcruxChatViewConversationClassicHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_view_conversation_classic_header is invalid. Received: " + tag);
      }
      case  160: {
        if ("layout/horcrux_chat_view_conversation_toolbar_0".equals(tag)) {
          return new HorcruxChatViewConversationToolbarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_view_conversation_toolbar is invalid. Received: " + tag);
      }
      case  161: {
        if ("layout/horcrux_chat_view_di_message_detail_in_0".equals(tag)) {
          return new HorcruxChatViewDiMessageDetailInBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_view_di_message_detail_in is invalid. Received: " + tag);
      }
      case  162: {
        if ("layout/horcrux_chat_view_di_message_detail_out_0".equals(tag)) {
          return new HorcruxChatViewDiMessageDetailOutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_view_di_message_detail_out is invalid. Received: " + tag);
      }
      case  163: {
        if ("layout/horcrux_chat_view_file_message_card_0".equals(tag)) {
          return new HorcruxChatViewFileMessageCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_view_file_message_card is invalid. Received: " + tag);
      }
      case  164: {
        if ("layout/horcrux_chat_view_item_common_settings_0".equals(tag)) {
          return new HorcruxChatViewItemCommonSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_view_item_common_settings is invalid. Received: " + tag);
      }
      case  165: {
        if ("layout/horcrux_chat_view_message_incoming_action_0".equals(tag)) {
          // This binding's constructor takes a View array, so the single root is wrapped. The
          // View[] overload below reaches the same class for id 165.
          return new HorcruxChatViewMessageIncomingActionBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_view_message_incoming_action is invalid. Received: " + tag);
      }
      case  166: {
        if ("layout/horcrux_chat_view_message_input_wrapper_0".equals(tag)) {
          return new HorcruxChatViewMessageInputWrapperBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_view_message_input_wrapper is invalid. Received: " + tag);
      }
      case  167: {
        if ("layout/horcrux_chat_view_message_outgoing_action_0".equals(tag)) {
          // Wrapped for the same reason as id 165; the View[] overload also builds this binding
          // for id 167.
          return new HorcruxChatViewMessageOutgoingActionBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_view_message_outgoing_action is invalid. Received: " + tag);
      }
      case  168: {
        if ("layout/horcrux_chat_view_section_conversation_tip_0".equals(tag)) {
          return new HorcruxChatViewSectionConversationTipBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_view_section_conversation_tip is invalid. Received: " + tag);
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(f component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Layout ids are split across helper methods in blocks of 50
      switch((localizedLayoutId - 1) / 50) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
        case 2: {
          return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
        }
        case 3: {
          return internalGetViewDataBinding3(component, view, localizedLayoutId, tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(f component, View[] view, int layoutId) {
    // A null or empty array returns null before the lookup, so view[0] below always exists.
    if(view == null || view.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked; the other views in the array are passed on without
      // inspection.
      final Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The cases are not in numeric order. The switch matches by value, so a new case can go
      // anywhere as long as its id is not repeated.
      switch(localizedLayoutId) {
        case  71: {
          if ("layout/horcrux_chat_item_announcement_outgoing_foot_0".equals(tag)) {
            return new HorcruxChatItemAnnouncementOutgoingFootBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for horcrux_chat_item_announcement_outgoing_foot is invalid. Received: " + tag);
        }
        case  80: {
          if ("layout/horcrux_chat_item_message_incoming_base_header_0".equals(tag)) {
            return new HorcruxChatItemMessageIncomingBaseHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for horcrux_chat_item_message_incoming_base_header is invalid. Received: " + tag);
        }
        case  126: {
          if ("layout/horcrux_chat_item_message_translation_0".equals(tag)) {
            return new HorcruxChatItemMessageTranslationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for horcrux_chat_item_message_translation is invalid. Received: " + tag);
        }
        case  147: {
          if ("layout/horcrux_chat_item_view_repost_title_0".equals(tag)) {
            return new HorcruxChatItemViewRepostTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for horcrux_chat_item_view_repost_title is invalid. Received: " + tag);
        }
        case  150: {
          if ("layout/horcrux_chat_item_view_voice_conversion_0".equals(tag)) {
            return new HorcruxChatItemViewVoiceConversionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for horcrux_chat_item_view_voice_conversion is invalid. Received: " + tag);
        }
        case  165: {
          if ("layout/horcrux_chat_view_message_incoming_action_0".equals(tag)) {
            return new HorcruxChatViewMessageIncomingActionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for horcrux_chat_view_message_incoming_action is invalid. Received: " + tag);
        }
        case  167: {
          if ("layout/horcrux_chat_view_message_outgoing_action_0".equals(tag)) {
            return new HorcruxChatViewMessageOutgoingActionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for horcrux_chat_view_message_outgoing_action is invalid. Received: " + tag);
        }
        case  103: {
          if ("layout/horcrux_chat_item_message_outgoing_base_footer_0".equals(tag)) {
            return new HorcruxChatItemMessageOutgoingBaseFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for horcrux_chat_item_message_outgoing_base_footer is invalid. Received: " + tag);
        }
        case  104: {
          if ("layout/horcrux_chat_item_message_outgoing_base_header_0".equals(tag)) {
            return new HorcruxChatItemMessageOutgoingBaseHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for horcrux_chat_item_message_outgoing_base_header is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<d> collectDependencies() {
    ArrayList<d> result = new ArrayList<d>(7);
    result.add(new a_2());
    result.add(new com.didi.comlab.dim.common.contact.DataBinderMapperImpl());
    result.add(new com.didi.comlab.dim.common.imagepicker.DataBinderMapperImpl());
    result.add(new com.didi.comlab.dim.common.widget.DataBinderMapperImpl());
    result.add(new com.didi.comlab.horcrux.framework.DataBinderMapperImpl());
    result.add(new com.didi.comlab.horcrux.openability.DataBinderMapperImpl());
    result.add(new com.didi.comlab.voip.DataBinderMapperImpl());
    return result;
  }

  private static class InnerLayoutIdLookup {
    /**
     * Sized for the same 168 layouts as INTERNAL_LAYOUT_ID_LOOKUP. A tag missing from this map
     * makes getLayoutId return 0.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(168);
  }
}

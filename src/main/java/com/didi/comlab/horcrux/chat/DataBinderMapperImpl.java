package com.didi.comlab.horcrux.chat;

import android.util.SparseIntArray;
import androidx.databinding.DataBinderMapper;

/**
 * Data binding mapper for the chat module's layouts. It keeps a table from each chat layout
 * resource id to a small consecutive int, 1 through 168.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /** Maps each chat layout resource id to its internal layout id. */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(168);

  static {
    // Internal ids start at 1, never 0, because SparseIntArray.get returns 0 for a key it does not
    // hold. A result of 0 therefore means the layout is not in this table, and no entry may be
    // given 0 without becoming indistinguishable from a miss.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_account_preference, 1);
    // Values rise by one in the same order as the layout names sort. Inserting a layout in the
    // middle renumbers every entry after it, while appending at the end leaves existing values
    // unchanged.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_app_shortcut, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_app_shortcut_help, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_at_member, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_category_detail, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_category_manager, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_category_section_expand_setting, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_channel_advanced_msg_search, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_channel_choose_member, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_channel_conference_preview, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_channel_conference_preview_v2, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_channel_image_list, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_channel_message_search, 13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_channel_msg_signle_search, 14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_channel_mute, 15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_channel_notification_settings, 16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_channels, 17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_combined_message_list, 18);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_custom_sticker, 19);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_di_message_detail, 20);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_di_message_edit, 21);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_di_message_manage, 22);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_ebot_card, 23);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_edit_announcement, 24);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_file_details, 25);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_forward_picker, 26);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_group_announcement, 27);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_group_card, 28);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_group_files_list, 29);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_group_management_host, 30);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_group_manager, 31);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_group_manager_permission, 32);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_group_member_list, 33);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_group_name_edit, 34);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_message, 35);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_message_received, 36);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_message_search, 37);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_message_snippet_preview, 38);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_message_text_copy, 39);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_official_account_list, 40);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_official_account_search, 41);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_pin_message_list, 42);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_preview_to_send, 43);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_robot_card, 44);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_robot_edit_text, 45);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_robot_list, 46);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_robot_profile, 47);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_search_member, 48);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_session_manage, 49);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_settings_host, 50);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_star_list, 51);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_system_robot, 52);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_translation_setting, 53);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_chanel_activit_filter_selected, 54);
    // Dialog layouts occupy 55..60, directly after the activity layouts at 1..54.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_dialog_announcement, 55);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_dialog_channel_choose_member_preview, 56);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_dialog_common, 57);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_dialog_common_repost, 58);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_dialog_di_message_global, 59);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_dialog_reaction_list, 60);
    // Fragment layouts occupy 61..70.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_fragment_conversation, 61);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_fragment_di_message_detail, 62);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_fragment_di_message_received, 63);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_fragment_di_message_send, 64);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_fragment_file_download, 65);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_fragment_file_preview, 66);
    // Incoming and outgoing variants of one message type are not at a fixed offset. Announcement
    // is 79 and 102 (23 apart), but card is 81 and 105 (24 apart), because base_footer exists only
    // on the outgoing side. Look up each id by name instead of deriving one from the other.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_fragment_status_center_di_message_received, 67);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_fragment_status_center_di_message_received_unread, 68);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_fragment_status_center_di_message_send, 69);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_fragment_status_center_mention_message, 70);
    // Item layouts start here and run to 152. Message items are grouped as incoming at 79..100,
    // then info at 101, then outgoing at 102..124.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_announcement_outgoing_foot, 71);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_channel_search_file, 72);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_channel_search_link, 73);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_conversation, 74);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_conversation_main, 75);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_conversation_right, 76);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_conversation_section_header, 77);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_di_message_global, 78);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_incoming_announcement, 79);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_incoming_base_header, 80);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_incoming_card, 81);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_incoming_combined, 82);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_incoming_custom, 83);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_incoming_custom_message, 84);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_incoming_file, 85);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_incoming_forward_news, 86);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_incoming_forward_notification, 87);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_incoming_image, 88);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_incoming_interaction, 89);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_incoming_link, 90);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_incoming_news, 91);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_incoming_normal, 92);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_incoming_notification, 93);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_incoming_red_envelope, 94);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_incoming_sticker, 95);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_incoming_text_snippet, 96);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_incoming_video, 97);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_incoming_voice, 98);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_incoming_voip, 99);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_incoming_voip_conference, 100);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_info, 101);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_outgoing_announcement, 102);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_outgoing_base_footer, 103);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_outgoing_base_header, 104);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_outgoing_card, 105);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_outgoing_combined, 106);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_outgoing_custom, 107);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_outgoing_custom_message, 108);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_outgoing_file, 109);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_outgoing_forward_news, 110);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_outgoing_forward_notification, 111);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_outgoing_image, 112);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_outgoing_interaction, 113);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_outgoing_link, 114);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_outgoing_news, 115);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_outgoing_normal, 116);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_outgoing_notification, 117);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_outgoing_red_envelope, 118);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_outgoing_sticker, 119);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_outgoing_text_snippet, 120);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_outgoing_video, 121);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_outgoing_voice, 122);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_outgoing_voip, 123);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_outgoing_voip_conference, 124);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_reaction, 125);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_translation, 126);
    // The voice views are split by direction at 139 and 144, while the other item_view entries are
    // shared by both directions.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_announcement, 127);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_attachment, 128);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_card, 129);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_combined, 130);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_custom, 131);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_custom_message, 132);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_di_detail, 133);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_file, 134);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_file_image, 135);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_file_video, 136);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_forward_news, 137);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_image, 138);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_incoming_voice, 139);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_link, 140);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_news, 141);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_normal, 142);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_notification, 143);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_outgoing_voice, 144);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_reaction, 145);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_red_envelope, 146);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_repost_title, 147);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_sticker, 148);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_text_snippet, 149);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_voice_conversion, 150);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_voip, 151);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_voip_conference, 152);
    // The remaining entries, 153..168, are standalone views and widgets that follow the item
    // layouts.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_layout_unread, 153);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_unsupport_incomming, 154);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_unsupport_outgoing, 155);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_view_connection_status, 156);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_view_conversation, 157);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_view_conversation_category_session_header, 158);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_view_conversation_classic_header, 159);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_view_conversation_toolbar, 160);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_view_di_message_detail_in, 161);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_view_di_message_detail_out, 162);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_view_file_message_card, 163);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_view_item_common_settings, 164);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_view_message_incoming_action, 165);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_view_message_input_wrapper, 166);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_view_message_outgoing_action, 167);
    // The last id, 168, equals the entry count and the constructor capacity. Ids run 1..168 with
    // no gaps or repeats. A repeated key would silently replace the earlier value, because put
    // overwrites.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_view_section_conversation_tip, 168);
  }

}

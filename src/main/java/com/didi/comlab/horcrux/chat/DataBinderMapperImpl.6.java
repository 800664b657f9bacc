package com.didi.comlab.horcrux.chat;
import androidx.databinding.d;
import java.util.HashMap;

/*
 * Holds a nested lookup that maps layout identifiers used by the binding framework
 * to the generated layout resource IDs.
 */
public class DataBinderMapperImpl extends d {

    /**
     * The map sits in its own nested class so the static block below runs only when this class is
     * first initialized, not when DataBinderMapperImpl loads. The JVM runs class initialization
     * once and serializes it across threads. Every thread that reads sKeys afterwards therefore
     * sees the full map, even though HashMap itself has no locking. That holds only while nothing
     * writes to sKeys after this block.
     */
    private static class InnerLayoutIdLookup {
        /**
         * The initial capacity of 168 equals the number of entries put below. HashMap rounds it up
         * to a table of 256 slots, and with the default load factor of 0.75 the resize threshold
         * is 192, so all 168 entries go in without a rehash. Up to 24 more entries still fit, but
         * the 193rd put would double the table to 512. Raising this argument whenever entries are
         * added keeps that margin.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(168);

        static {
            // Every key is "layout/" plus the layout file name plus "_0", and the value is the
            // R.layout constant of that same name, boxed to Integer. For example,
            // "layout/horcrux_chat_activity_message_0" maps to
            // R.layout.horcrux_chat_activity_message. A name that is not listed gets null from
            // get. A second put with an existing key silently replaces the earlier value, so each
            // key must appear once. The entries are in name order only for reading, since lookups
            // in a HashMap do not depend on insertion order. A new entry works anywhere, but
            // keeping the order makes a duplicate easy to spot.
            sKeys.put("layout/horcrux_chat_activity_account_preference_0", R.layout.horcrux_chat_activity_account_preference);
            sKeys.put("layout/horcrux_chat_activity_app_shortcut_0", R.layout.horcrux_chat_activity_app_shortcut);
            sKeys.put("layout/horcrux_chat_activity_app_shortcut_help_0", R.layout.horcrux_chat_activity_app_shortcut_help);
            sKeys.put("layout/horcrux_chat_activity_at_member_0", R.layout.horcrux_chat_activity_at_member);
            sKeys.put("layout/horcrux_chat_activity_category_detail_0", R.layout.horcrux_chat_activity_category_detail);
            sKeys.put("layout/horcrux_chat_activity_category_manager_0", R.layout.horcrux_chat_activity_category_manager);
            sKeys.put("layout/horcrux_chat_activity_category_section_expand_setting_0", R.layout.horcrux_chat_activity_category_section_expand_setting);
            sKeys.put("layout/horcrux_chat_activity_channel_advanced_msg_search_0", R.layout.horcrux_chat_activity_channel_advanced_msg_search);
            sKeys.put("layout/horcrux_chat_activity_channel_choose_member_0", R.layout.horcrux_chat_activity_channel_choose_member);
            sKeys.put("layout/horcrux_chat_activity_channel_conference_preview_0", R.layout.horcrux_chat_activity_channel_conference_preview);
            // The "_v2" belongs to the layout name and comes before the "_0" suffix. This entry
            // and the one above are separate layouts with separate keys, and neither replaces the
            // other.
            sKeys.put("layout/horcrux_chat_activity_channel_conference_preview_v2_0", R.layout.horcrux_chat_activity_channel_conference_preview_v2);
            sKeys.put("layout/horcrux_chat_activity_channel_image_list_0", R.layout.horcrux_chat_activity_channel_image_list);
            sKeys.put("layout/horcrux_chat_activity_channel_message_search_0", R.layout.horcrux_chat_activity_channel_message_search);
            // The key must repeat the resource name exactly as it is spelled in R.layout. If the
            // string is edited on its own, lookups by the real name miss while the constant still
            // compiles.
            sKeys.put("layout/horcrux_chat_activity_channel_msg_signle_search_0", R.layout.horcrux_chat_activity_channel_msg_signle_search);
            sKeys.put("layout/horcrux_chat_activity_channel_mute_0", R.layout.horcrux_chat_activity_channel_mute);
            sKeys.put("layout/horcrux_chat_activity_channel_notification_settings_0", R.layout.horcrux_chat_activity_channel_notification_settings);
            sKeys.put("layout/horcrux_chat_activity_channels_0", R.layout.horcrux_chat_activity_channels);
            sKeys.put("layout/horcrux_chat_activity_combined_message_list_0", R.layout.horcrux_chat_activity_combined_message_list);
            sKeys.put("layout/horcrux_chat_activity_custom_sticker_0", R.layout.horcrux_chat_activity_custom_sticker);
            sKeys.put("layout/horcrux_chat_activity_di_message_detail_0", R.layout.horcrux_chat_activity_di_message_detail);
            sKeys.put("layout/horcrux_chat_activity_di_message_edit_0", R.layout.horcrux_chat_activity_di_message_edit);
            sKeys.put("layout/horcrux_chat_activity_di_message_manage_0", R.layout.horcrux_chat_activity_di_message_manage);
            sKeys.put("layout/horcrux_chat_activity_ebot_card_0", R.layout.horcrux_chat_activity_ebot_card);
            sKeys.put("layout/horcrux_chat_activity_edit_announcement_0", R.layout.horcrux_chat_activity_edit_announcement);
            sKeys.put("layout/horcrux_chat_activity_file_details_0", R.layout.horcrux_chat_activity_file_details);
            sKeys.put("layout/horcrux_chat_activity_forward_picker_0", R.layout.horcrux_chat_activity_forward_picker);
            sKeys.put("layout/horcrux_chat_activity_group_announcement_0", R.layout.horcrux_chat_activity_group_announcement);
            sKeys.put("layout/horcrux_chat_activity_group_card_0", R.layout.horcrux_chat_activity_group_card);
            sKeys.put("layout/horcrux_chat_activity_group_files_list_0", R.layout.horcrux_chat_activity_group_files_list);
            sKeys.put("layout/horcrux_chat_activity_group_management_host_0", R.layout.horcrux_chat_activity_group_management_host);
            sKeys.put("layout/horcrux_chat_activity_group_manager_0", R.layout.horcrux_chat_activity_group_manager);
            sKeys.put("layout/horcrux_chat_activity_group_manager_permission_0", R.layout.horcrux_chat_activity_group_manager_permission);
            sKeys.put("layout/horcrux_chat_activity_group_member_list_0", R.layout.horcrux_chat_activity_group_member_list);
            sKeys.put("layout/horcrux_chat_activity_group_name_edit_0", R.layout.horcrux_chat_activity_group_name_edit);
            sKeys.put("layout/horcrux_chat_activity_message_0", R.layout.horcrux_chat_activity_message);
            sKeys.put("layout/horcrux_chat_activity_message_received_0", R.layout.horcrux_chat_activity_message_received);
            sKeys.put("layout/horcrux_chat_activity_message_search_0", R.layout.horcrux_chat_activity_message_search);
            sKeys.put("layout/horcrux_chat_activity_message_snippet_preview_0", R.layout.horcrux_chat_activity_message_snippet_preview);
            sKeys.put("layout/horcrux_chat_activity_message_text_copy_0", R.layout.horcrux_chat_activity_message_text_copy);
            sKeys.put("layout/horcrux_chat_activity_official_account_list_0", R.layout.horcrux_chat_activity_official_account_list);
            sKeys.put("layout/horcrux_chat_activity_official_account_search_0", R.layout.horcrux_chat_activity_official_account_search);
            sKeys.put("layout/horcrux_chat_activity_pin_message_list_0", R.layout.horcrux_chat_activity_pin_message_list);
            sKeys.put("layout/horcrux_chat_activity_preview_to_send_0", R.layout.horcrux_chat_activity_preview_to_send);
            sKeys.put("layout/horcrux_chat_activity_robot_card_0", R.layout.horcrux_chat_activity_robot_card);
            sKeys.put("layout/horcrux_chat_activity_robot_edit_text_0", R.layout.horcrux_chat_activity_robot_edit_text);
            sKeys.put("layout/horcrux_chat_activity_robot_list_0", R.layout.horcrux_chat_activity_robot_list);
            sKeys.put("layout/horcrux_chat_activity_robot_profile_0", R.layout.horcrux_chat_activity_robot_profile);
            sKeys.put("layout/horcrux_chat_activity_search_member_0", R.layout.horcrux_chat_activity_search_member);
            sKeys.put("layout/horcrux_chat_activity_session_manage_0", R.layout.horcrux_chat_activity_session_manage);
            sKeys.put("layout/horcrux_chat_activity_settings_host_0", R.layout.horcrux_chat_activity_settings_host);
            sKeys.put("layout/horcrux_chat_activity_star_list_0", R.layout.horcrux_chat_activity_star_list);
            sKeys.put("layout/horcrux_chat_activity_system_robot_0", R.layout.horcrux_chat_activity_system_robot);
            sKeys.put("layout/horcrux_chat_activity_translation_setting_0", R.layout.horcrux_chat_activity_translation_setting);
            // As with every entry, this key is built from the resource name as it stands. If the
            // layout file is renamed, the string and the constant must change together.
            sKeys.put("layout/horcrux_chat_chanel_activit_filter_selected_0", R.layout.horcrux_chat_chanel_activit_filter_selected);
            sKeys.put("layout/horcrux_chat_dialog_announcement_0", R.layout.horcrux_chat_dialog_announcement);
            sKeys.put("layout/horcrux_chat_dialog_channel_choose_member_preview_0", R.layout.horcrux_chat_dialog_channel_choose_member_preview);
            sKeys.put("layout/horcrux_chat_dialog_common_0", R.layout.horcrux_chat_dialog_common);
            sKeys.put("layout/horcrux_chat_dialog_common_repost_0", R.layout.horcrux_chat_dialog_common_repost);
            sKeys.put("layout/horcrux_chat_dialog_di_message_global_0", R.layout.horcrux_chat_dialog_di_message_global);
            sKeys.put("layout/horcrux_chat_dialog_reaction_list_0", R.layout.horcrux_chat_dialog_reaction_list);
            sKeys.put("layout/horcrux_chat_fragment_conversation_0", R.layout.horcrux_chat_fragment_conversation);
            sKeys.put("layout/horcrux_chat_fragment_di_message_detail_0", R.layout.horcrux_chat_fragment_di_message_detail);
            sKeys.put("layout/horcrux_chat_fragment_di_message_received_0", R.layout.horcrux_chat_fragment_di_message_received);
            sKeys.put("layout/horcrux_chat_fragment_di_message_send_0", R.layout.horcrux_chat_fragment_di_message_send);
            sKeys.put("layout/horcrux_chat_fragment_file_download_0", R.layout.horcrux_chat_fragment_file_download);
            sKeys.put("layout/horcrux_chat_fragment_file_preview_0", R.layout.horcrux_chat_fragment_file_preview);
            sKeys.put("layout/horcrux_chat_fragment_status_center_di_message_received_0", R.layout.horcrux_chat_fragment_status_center_di_message_received);
            sKeys.put("layout/horcrux_chat_fragment_status_center_di_message_received_unread_0", R.layout.horcrux_chat_fragment_status_center_di_message_received_unread);
            sKeys.put("layout/horcrux_chat_fragment_status_center_di_message_send_0", R.layout.horcrux_chat_fragment_status_center_di_message_send);
            sKeys.put("layout/horcrux_chat_fragment_status_center_mention_message_0", R.layout.horcrux_chat_fragment_status_center_mention_message);
            sKeys.put("layout/horcrux_chat_item_announcement_outgoing_foot_0", R.layout.horcrux_chat_item_announcement_outgoing_foot);
            sKeys.put("layout/horcrux_chat_item_channel_search_file_0", R.layout.horcrux_chat_item_channel_search_file);
            sKeys.put("layout/horcrux_chat_item_channel_search_link_0", R.layout.horcrux_chat_item_channel_search_link);
            sKeys.put("layout/horcrux_chat_item_conversation_0", R.layout.horcrux_chat_item_conversation);
            sKeys.put("layout/horcrux_chat_item_conversation_main_0", R.layout.horcrux_chat_item_conversation_main);
            sKeys.put("layout/horcrux_chat_item_conversation_right_0", R.layout.horcrux_chat_item_conversation_right);
            sKeys.put("layout/horcrux_chat_item_conversation_section_header_0", R.layout.horcrux_chat_item_conversation_section_header);
            sKeys.put("layout/horcrux_chat_item_di_message_global_0", R.layout.horcrux_chat_item_di_message_global);
            sKeys.put("layout/horcrux_chat_item_message_incoming_announcement_0", R.layout.horcrux_chat_item_message_incoming_announcement);
            sKeys.put("layout/horcrux_chat_item_message_incoming_base_header_0", R.layout.horcrux_chat_item_message_incoming_base_header);
            sKeys.put("layout/horcrux_chat_item_message_incoming_card_0", R.layout.horcrux_chat_item_message_incoming_card);
            sKeys.put("layout/horcrux_chat_item_message_incoming_combined_0", R.layout.horcrux_chat_item_message_incoming_combined);
            sKeys.put("layout/horcrux_chat_item_message_incoming_custom_0", R.layout.horcrux_chat_item_message_incoming_custom);
            sKeys.put("layout/horcrux_chat_item_message_incoming_custom_message_0", R.layout.horcrux_chat_item_message_incoming_custom_message);
            sKeys.put("layout/horcrux_chat_item_message_incoming_file_0", R.layout.horcrux_chat_item_message_incoming_file);
            sKeys.put("layout/horcrux_chat_item_message_incoming_forward_news_0", R.layout.horcrux_chat_item_message_incoming_forward_news);
            sKeys.put("layout/horcrux_chat_item_message_incoming_forward_notification_0", R.layout.horcrux_chat_item_message_incoming_forward_notification);
            sKeys.put("layout/horcrux_chat_item_message_incoming_image_0", R.layout.horcrux_chat_item_message_incoming_image);
            sKeys.put("layout/horcrux_chat_item_message_incoming_interaction_0", R.layout.horcrux_chat_item_message_incoming_interaction);
            sKeys.put("layout/horcrux_chat_item_message_incoming_link_0", R.layout.horcrux_chat_item_message_incoming_link);
            sKeys.put("layout/horcrux_chat_item_message_incoming_news_0", R.layout.horcrux_chat_item_message_incoming_news);
            sKeys.put("layout/horcrux_chat_item_message_incoming_normal_0", R.layout.horcrux_chat_item_message_incoming_normal);
            sKeys.put("layout/horcrux_chat_item_message_incoming_notification_0", R.layout.horcrux_chat_item_message_incoming_notification);
            sKeys.put("layout/horcrux_chat_item_message_incoming_red_envelope_0", R.layout.horcrux_chat_item_message_incoming_red_envelope);
            sKeys.put("layout/horcrux_chat_item_message_incoming_sticker_0", R.layout.horcrux_chat_item_message_incoming_sticker);
            sKeys.put("layout/horcrux_chat_item_message_incoming_text_snippet_0", R.layout.horcrux_chat_item_message_incoming_text_snippet);
            sKeys.put("layout/horcrux_chat_item_message_incoming_video_0", R.layout.horcrux_chat_item_message_incoming_video);
            sKeys.put("layout/horcrux_chat_item_message_incoming_voice_0", R.layout.horcrux_chat_item_message_incoming_voice);
            sKeys.put("layout/horcrux_chat_item_message_incoming_voip_0", R.layout.horcrux_chat_item_message_incoming_voip);
            sKeys.put("layout/horcrux_chat_item_message_incoming_voip_conference_0", R.layout.horcrux_chat_item_message_incoming_voip_conference);
            sKeys.put("layout/horcrux_chat_item_message_info_0", R.layout.horcrux_chat_item_message_info);
            sKeys.put("layout/horcrux_chat_item_message_outgoing_announcement_0", R.layout.horcrux_chat_item_message_outgoing_announcement);
            sKeys.put("layout/horcrux_chat_item_message_outgoing_base_footer_0", R.layout.horcrux_chat_item_message_outgoing_base_footer);
            sKeys.put("layout/horcrux_chat_item_message_outgoing_base_header_0", R.layout.horcrux_chat_item_message_outgoing_base_header);
            sKeys.put("layout/horcrux_chat_item_message_outgoing_card_0", R.layout.horcrux_chat_item_message_outgoing_card);
            sKeys.put("layout/horcrux_chat_item_message_outgoing_combined_0", R.layout.horcrux_chat_item_message_outgoing_combined);
            sKeys.put("layout/horcrux_chat_item_message_outgoing_custom_0", R.layout.horcrux_chat_item_message_outgoing_custom);
            sKeys.put("layout/horcrux_chat_item_message_outgoing_custom_message_0", R.layout.horcrux_chat_item_message_outgoing_custom_message);
            sKeys.put("layout/horcrux_chat_item_message_outgoing_file_0", R.layout.horcrux_chat_item_message_outgoing_file);
            sKeys.put("layout/horcrux_chat_item_message_outgoing_forward_news_0", R.layout.horcrux_chat_item_message_outgoing_forward_news);
            sKeys.put("layout/horcrux_chat_item_message_outgoing_forward_notification_0", R.layout.horcrux_chat_item_message_outgoing_forward_notification);
            sKeys.put("layout/horcrux_chat_item_message_outgoing_image_0", R.layout.horcrux_chat_item_message_outgoing_image);
            sKeys.put("layout/horcrux_chat_item_message_outgoing_interaction_0", R.layout.horcrux_chat_item_message_outgoing_interaction);
            sKeys.put("layout/horcrux_chat_item_message_outgoing_link_0", R.layout.horcrux_chat_item_message_outgoing_link);
            sKeys.put("layout/horcrux_chat_item_message_outgoing_news_0", R.layout.horcrux_chat_item_message_outgoing_news);
            sKeys.put("layout/horcrux_chat_item_message_outgoing_normal_0", R.layout.horcrux_chat_item_message_outgoing_normal);
            sKeys.put("layout/horcrux_chat_item_message_outgoing_notification_0", R.layout.horcrux_chat_item_message_outgoing_notification);
            sKeys.put("layout/horcrux_chat_item_message_outgoing_red_envelope_0", R.layout.horcrux_chat_item_message_outgoing_red_envelope);
            sKeys.put("layout/horcrux_chat_item_message_outgoing_sticker_0", R.layout.horcrux_chat_item_message_outgoing_sticker);
            sKeys.put("layout/horcrux_chat_item_message_outgoing_text_snippet_0", R.layout.horcrux_chat_item_message_outgoing_text_snippet);
            sKeys.put("layout/horcrux_chat_item_message_outgoing_video_0", R.layout.horcrux_chat_item_message_outgoing_video);
            sKeys.put("layout/horcrux_chat_item_message_outgoing_voice_0", R.layout.horcrux_chat_item_message_outgoing_voice);
            sKeys.put("layout/horcrux_chat_item_message_outgoing_voip_0", R.layout.horcrux_chat_item_message_outgoing_voip);
            sKeys.put("layout/horcrux_chat_item_message_outgoing_voip_conference_0", R.layout.horcrux_chat_item_message_outgoing_voip_conference);
            sKeys.put("layout/horcrux_chat_item_message_reaction_0", R.layout.horcrux_chat_item_message_reaction);
            sKeys.put("layout/horcrux_chat_item_message_translation_0", R.layout.horcrux_chat_item_message_translation);
            sKeys.put("layout/horcrux_chat_item_view_announcement_0", R.layout.horcrux_chat_item_view_announcement);
            sKeys.put("layout/horcrux_chat_item_view_attachment_0", R.layout.horcrux_chat_item_view_attachment);
            sKeys.put("layout/horcrux_chat_item_view_card_0", R.layout.horcrux_chat_item_view_card);
            sKeys.put("layout/horcrux_chat_item_view_combined_0", R.layout.horcrux_chat_item_view_combined);
            sKeys.put("layout/horcrux_chat_item_view_custom_0", R.layout.horcrux_chat_item_view_custom);
            sKeys.put("layout/horcrux_chat_item_view_custom_message_0", R.layout.horcrux_chat_item_view_custom_message);
            sKeys.put("layout/horcrux_chat_item_view_di_detail_0", R.layout.horcrux_chat_item_view_di_detail);
            sKeys.put("layout/horcrux_chat_item_view_file_0", R.layout.horcrux_chat_item_view_file);
            sKeys.put("layout/horcrux_chat_item_view_file_image_0", R.layout.horcrux_chat_item_view_file_image);
            sKeys.put("layout/horcrux_chat_item_view_file_video_0", R.layout.horcrux_chat_item_view_file_video);
            sKeys.put("layout/horcrux_chat_item_view_forward_news_0", R.layout.horcrux_chat_item_view_forward_news);
            sKeys.put("layout/horcrux_chat_item_view_image_0", R.layout.horcrux_chat_item_view_image);
            sKeys.put("layout/horcrux_chat_item_view_incoming_voice_0", R.layout.horcrux_chat_item_view_incoming_voice);
            sKeys.put("layout/horcrux_chat_item_view_link_0", R.layout.horcrux_chat_item_view_link);
            sKeys.put("layout/horcrux_chat_item_view_news_0", R.layout.horcrux_chat_item_view_news);
            sKeys.put("layout/horcrux_chat_item_view_normal_0", R.layout.horcrux_chat_item_view_normal);
            sKeys.put("layout/horcrux_chat_item_view_notification_0", R.layout.horcrux_chat_item_view_notification);
            sKeys.put("layout/horcrux_chat_item_view_outgoing_voice_0", R.layout.horcrux_chat_item_view_outgoing_voice);
            sKeys.put("layout/horcrux_chat_item_view_reaction_0", R.layout.horcrux_chat_item_view_reaction);
            sKeys.put("layout/horcrux_chat_item_view_red_envelope_0", R.layout.horcrux_chat_item_view_red_envelope);
            sKeys.put("layout/horcrux_chat_item_view_repost_title_0", R.layout.horcrux_chat_item_view_repost_title);
            sKeys.put("layout/horcrux_chat_item_view_sticker_0", R.layout.horcrux_chat_item_view_sticker);
            sKeys.put("layout/horcrux_chat_item_view_text_snippet_0", R.layout.horcrux_chat_item_view_text_snippet);
            sKeys.put("layout/horcrux_chat_item_view_voice_conversion_0", R.layout.horcrux_chat_item_view_voice_conversion);
            sKeys.put("layout/horcrux_chat_item_view_voip_0", R.layout.horcrux_chat_item_view_voip);
            sKeys.put("layout/horcrux_chat_item_view_voip_conference_0", R.layout.horcrux_chat_item_view_voip_conference);
            sKeys.put("layout/horcrux_chat_layout_unread_0", R.layout.horcrux_chat_layout_unread);
            // The key text follows the resource name character for character. A lookup that spells
            // any word in the name differently gets null, even though the layout exists.
            sKeys.put("layout/horcrux_chat_unsupport_incomming_0", R.layout.horcrux_chat_unsupport_incomming);
            sKeys.put("layout/horcrux_chat_unsupport_outgoing_0", R.layout.horcrux_chat_unsupport_outgoing);
            sKeys.put("layout/horcrux_chat_view_connection_status_0", R.layout.horcrux_chat_view_connection_status);
            sKeys.put("layout/horcrux_chat_view_conversation_0", R.layout.horcrux_chat_view_conversation);
            sKeys.put("layout/horcrux_chat_view_conversation_category_session_header_0", R.layout.horcrux_chat_view_conversation_category_session_header);
            sKeys.put("layout/horcrux_chat_view_conversation_classic_header_0", R.layout.horcrux_chat_view_conversation_classic_header);
            sKeys.put("layout/horcrux_chat_view_conversation_toolbar_0", R.layout.horcrux_chat_view_conversation_toolbar);
            sKeys.put("layout/horcrux_chat_view_di_message_detail_in_0", R.layout.horcrux_chat_view_di_message_detail_in);
            sKeys.put("layout/horcrux_chat_view_di_message_detail_out_0", R.layout.horcrux_chat_view_di_message_detail_out);
            sKeys.put("layout/horcrux_chat_view_file_message_card_0", R.layout.horcrux_chat_view_file_message_card);
            sKeys.put("layout/horcrux_chat_view_item_common_settings_0", R.layout.horcrux_chat_view_item_common_settings);
            sKeys.put("layout/horcrux_chat_view_message_incoming_action_0", R.layout.horcrux_chat_view_message_incoming_action);
            sKeys.put("layout/horcrux_chat_view_message_input_wrapper_0", R.layout.horcrux_chat_view_message_input_wrapper);
            sKeys.put("layout/horcrux_chat_view_message_outgoing_action_0", R.layout.horcrux_chat_view_message_outgoing_action);
            // This is the last entry. The number of puts in this block must stay within the
            // capacity margin described at sKeys to avoid a rehash during initialization.
            sKeys.put("layout/horcrux_chat_view_section_conversation_tip_0", R.layout.horcrux_chat_view_section_conversation_tip);
        }
    }

}

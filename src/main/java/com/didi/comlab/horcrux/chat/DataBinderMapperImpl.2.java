package com.didi.comlab.horcrux.chat;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityAccountPreferenceBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityAppShortcutBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityAppShortcutHelpBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityAtMemberBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityCategoryDetailBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityCategoryManagerBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityCategorySectionExpandSettingBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelAdvancedMsgSearchBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelChooseMemberBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelConferencePreviewBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelConferencePreviewV2BindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelImageListBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelMessageSearchBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelMsgSignleSearchBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelMuteBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelNotificationSettingsBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelsBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityCombinedMessageListBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityCustomStickerBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityDiMessageDetailBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityDiMessageEditBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityDiMessageManageBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityEbotCardBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityEditAnnouncementBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityFileDetailsBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityForwardPickerBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityGroupAnnouncementBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityGroupCardBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityGroupFilesListBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityGroupManagementHostBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityGroupManagerBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityGroupManagerPermissionBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityGroupMemberListBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityGroupNameEditBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityMessageBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityMessageReceivedBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityMessageSearchBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityMessageSnippetPreviewBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityMessageTextCopyBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityOfficialAccountListBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityOfficialAccountSearchBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityPinMessageListBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityPreviewToSendBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityRobotCardBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityRobotEditTextBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityRobotListBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityRobotProfileBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivitySearchMemberBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivitySessionManageBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivitySettingsHostBindingImpl;

/**
 * Maps a layout id to the matching generated binding class, checking the layout tag
 * before creating the binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Builds the binding for one layout. internalId picks the layout, and tag must equal that
     * layout's expected root tag or the call throws. component and view go to the binding
     * constructor unchanged and are not read here. Any internalId outside 1 to 50 gives null
     * instead of a binding.
     */
    private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
            int internalId, Object tag) {
        // Each id from 1 to 50 owns exactly one case, one expected tag and one binding class, and
        // the ids follow the alphabetical order of the layout names. A duplicate case label will
        // not compile, but two swapped numbers compile without complaint. Because each tag stays
        // paired with its own class, a view would then reach the wrong case and be rejected by
        // that case's tag check.
        switch(internalId) {
            case 1: {
                // equals is called on the literal, not on tag, so a null tag just gives false
                // instead of a NullPointerException. It then reaches the throw below, whose
                // message reads "Received: null". The match is exact and case-sensitive: the
                // layout name plus a trailing "_0". A tag with any other suffix, such as "_1", is
                // rejected the same way as an unrelated tag.
                if ("layout/horcrux_chat_activity_account_preference_0".equals(tag)) {
                    // The binding is constructed only after the tag has matched, so a rejected tag
                    // never creates a binding object for this view.
                    return new HorcruxChatActivityAccountPreferenceBindingImpl(component, view);
                }
                // A mismatch means the view's tag does not belong to this layout. Building the
                // binding anyway would pair the view with the wrong binding class, so the call
                // fails here instead. The message names the expected layout and carries the
                // received tag, so the two can be compared directly.
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_account_preference is invalid. Received: " + tag);
            }
            case 2: {
                // "app_shortcut" and "app_shortcut_help" in case 3 are separate layouts with
                // separate tags. Because the whole string must match, neither case accepts the
                // other's tag.
                if ("layout/horcrux_chat_activity_app_shortcut_0".equals(tag)) {
                    return new HorcruxChatActivityAppShortcutBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_app_shortcut is invalid. Received: " + tag);
            }
            case 3: {
                if ("layout/horcrux_chat_activity_app_shortcut_help_0".equals(tag)) {
                    return new HorcruxChatActivityAppShortcutHelpBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_app_shortcut_help is invalid. Received: " + tag);
            }
            case 4: {
                if ("layout/horcrux_chat_activity_at_member_0".equals(tag)) {
                    return new HorcruxChatActivityAtMemberBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_at_member is invalid. Received: " + tag);
            }
            case 5: {
                if ("layout/horcrux_chat_activity_category_detail_0".equals(tag)) {
                    return new HorcruxChatActivityCategoryDetailBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_category_detail is invalid. Received: " + tag);
            }
            case 6: {
                if ("layout/horcrux_chat_activity_category_manager_0".equals(tag)) {
                    return new HorcruxChatActivityCategoryManagerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_category_manager is invalid. Received: " + tag);
            }
            case 7: {
                if ("layout/horcrux_chat_activity_category_section_expand_setting_0".equals(tag)) {
                    return new HorcruxChatActivityCategorySectionExpandSettingBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_category_section_expand_setting is invalid. Received: " + tag);
            }
            case 8: {
                if ("layout/horcrux_chat_activity_channel_advanced_msg_search_0".equals(tag)) {
                    return new HorcruxChatActivityChannelAdvancedMsgSearchBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_channel_advanced_msg_search is invalid. Received: " + tag);
            }
            case 9: {
                if ("layout/horcrux_chat_activity_channel_choose_member_0".equals(tag)) {
                    return new HorcruxChatActivityChannelChooseMemberBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_channel_choose_member is invalid. Received: " + tag);
            }
            case 10: {
                if ("layout/horcrux_chat_activity_channel_conference_preview_0".equals(tag)) {
                    return new HorcruxChatActivityChannelConferencePreviewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_channel_conference_preview is invalid. Received: " + tag);
            }
            case 11: {
                // The "_v2" is part of the layout name, so this case expects
                // "..._conference_preview_v2_0". It never accepts the tag of case 10, and case 10
                // never accepts this one.
                if ("layout/horcrux_chat_activity_channel_conference_preview_v2_0".equals(tag)) {
                    return new HorcruxChatActivityChannelConferencePreviewV2BindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_channel_conference_preview_v2 is invalid. Received: " + tag);
            }
            case 12: {
                if ("layout/horcrux_chat_activity_channel_image_list_0".equals(tag)) {
                    return new HorcruxChatActivityChannelImageListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_channel_image_list is invalid. Received: " + tag);
            }
            case 13: {
                if ("layout/horcrux_chat_activity_channel_message_search_0".equals(tag)) {
                    return new HorcruxChatActivityChannelMessageSearchBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_channel_message_search is invalid. Received: " + tag);
            }
            case 14: {
                if ("layout/horcrux_chat_activity_channel_msg_signle_search_0".equals(tag)) {
                    return new HorcruxChatActivityChannelMsgSignleSearchBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_channel_msg_signle_search is invalid. Received: " + tag);
            }
            case 15: {
                if ("layout/horcrux_chat_activity_channel_mute_0".equals(tag)) {
                    return new HorcruxChatActivityChannelMuteBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_channel_mute is invalid. Received: " + tag);
            }
            case 16: {
                if ("layout/horcrux_chat_activity_channel_notification_settings_0".equals(tag)) {
                    return new HorcruxChatActivityChannelNotificationSettingsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_channel_notification_settings is invalid. Received: " + tag);
            }
            case 17: {
                // "channels" is a layout of its own and is separate from the "channel_" layouts in
                // cases 8 to 16. Its tag has no underscore between "channel" and "s", and the
                // exact comparison keeps those two families apart.
                if ("layout/horcrux_chat_activity_channels_0".equals(tag)) {
                    return new HorcruxChatActivityChannelsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_channels is invalid. Received: " + tag);
            }
            case 18: {
                if ("layout/horcrux_chat_activity_combined_message_list_0".equals(tag)) {
                    return new HorcruxChatActivityCombinedMessageListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_combined_message_list is invalid. Received: " + tag);
            }
            case 19: {
                if ("layout/horcrux_chat_activity_custom_sticker_0".equals(tag)) {
                    return new HorcruxChatActivityCustomStickerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_custom_sticker is invalid. Received: " + tag);
            }
            case 20: {
                if ("layout/horcrux_chat_activity_di_message_detail_0".equals(tag)) {
                    return new HorcruxChatActivityDiMessageDetailBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_di_message_detail is invalid. Received: " + tag);
            }
            case 21: {
                if ("layout/horcrux_chat_activity_di_message_edit_0".equals(tag)) {
                    return new HorcruxChatActivityDiMessageEditBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_di_message_edit is invalid. Received: " + tag);
            }
            case 22: {
                if ("layout/horcrux_chat_activity_di_message_manage_0".equals(tag)) {
                    return new HorcruxChatActivityDiMessageManageBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_di_message_manage is invalid. Received: " + tag);
            }
            case 23: {
                if ("layout/horcrux_chat_activity_ebot_card_0".equals(tag)) {
                    return new HorcruxChatActivityEbotCardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_ebot_card is invalid. Received: " + tag);
            }
            case 24: {
                if ("layout/horcrux_chat_activity_edit_announcement_0".equals(tag)) {
                    return new HorcruxChatActivityEditAnnouncementBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_edit_announcement is invalid. Received: " + tag);
            }
            case 25: {
                if ("layout/horcrux_chat_activity_file_details_0".equals(tag)) {
                    return new HorcruxChatActivityFileDetailsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_file_details is invalid. Received: " + tag);
            }
            case 26: {
                if ("layout/horcrux_chat_activity_forward_picker_0".equals(tag)) {
                    return new HorcruxChatActivityForwardPickerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_forward_picker is invalid. Received: " + tag);
            }
            case 27: {
                if ("layout/horcrux_chat_activity_group_announcement_0".equals(tag)) {
                    return new HorcruxChatActivityGroupAnnouncementBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_group_announcement is invalid. Received: " + tag);
            }
            case 28: {
                if ("layout/horcrux_chat_activity_group_card_0".equals(tag)) {
                    return new HorcruxChatActivityGroupCardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_group_card is invalid. Received: " + tag);
            }
            case 29: {
                if ("layout/horcrux_chat_activity_group_files_list_0".equals(tag)) {
                    return new HorcruxChatActivityGroupFilesListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_group_files_list is invalid. Received: " + tag);
            }
            case 30: {
                // "group_management_host" sorts before "group_manager" because "managem" precedes
                // "manager". That is why it holds id 30 and the manager layouts follow at 31 and
                // 32.
                if ("layout/horcrux_chat_activity_group_management_host_0".equals(tag)) {
                    return new HorcruxChatActivityGroupManagementHostBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_group_management_host is invalid. Received: " + tag);
            }
            case 31: {
                // "group_manager" (case 31) and "group_manager_permission" (case 32) share a
                // prefix but have separate tags. This case accepts only the tag ending
                // "group_manager_0". A tag ending "group_manager_permission_0" is rejected here
                // and builds its binding only in case 32.
                if ("layout/horcrux_chat_activity_group_manager_0".equals(tag)) {
                    return new HorcruxChatActivityGroupManagerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_group_manager is invalid. Received: " + tag);
            }
            case 32: {
                if ("layout/horcrux_chat_activity_group_manager_permission_0".equals(tag)) {
                    return new HorcruxChatActivityGroupManagerPermissionBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_group_manager_permission is invalid. Received: " + tag);
            }
            case 33: {
                if ("layout/horcrux_chat_activity_group_member_list_0".equals(tag)) {
                    return new HorcruxChatActivityGroupMemberListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_group_member_list is invalid. Received: " + tag);
            }
            case 34: {
                if ("layout/horcrux_chat_activity_group_name_edit_0".equals(tag)) {
                    return new HorcruxChatActivityGroupNameEditBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_group_name_edit is invalid. Received: " + tag);
            }
            case 35: {
                // Exact equality keeps this short name from matching the longer ones that start
                // with it. "layout/horcrux_chat_activity_message_0" is accepted here, but the tags
                // of cases 36 to 39, which extend "horcrux_chat_activity_message", are rejected
                // here and accepted only in their own cases.
                if ("layout/horcrux_chat_activity_message_0".equals(tag)) {
                    return new HorcruxChatActivityMessageBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_message is invalid. Received: " + tag);
            }
            case 36: {
                if ("layout/horcrux_chat_activity_message_received_0".equals(tag)) {
                    return new HorcruxChatActivityMessageReceivedBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_message_received is invalid. Received: " + tag);
            }
            case 37: {
                if ("layout/horcrux_chat_activity_message_search_0".equals(tag)) {
                    return new HorcruxChatActivityMessageSearchBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_message_search is invalid. Received: " + tag);
            }
            case 38: {
                if ("layout/horcrux_chat_activity_message_snippet_preview_0".equals(tag)) {
                    return new HorcruxChatActivityMessageSnippetPreviewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_message_snippet_preview is invalid. Received: " + tag);
            }
            case 39: {
                if ("layout/horcrux_chat_activity_message_text_copy_0".equals(tag)) {
                    return new HorcruxChatActivityMessageTextCopyBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_message_text_copy is invalid. Received: " + tag);
            }
            case 40: {
                if ("layout/horcrux_chat_activity_official_account_list_0".equals(tag)) {
                    return new HorcruxChatActivityOfficialAccountListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_official_account_list is invalid. Received: " + tag);
            }
            case 41: {
                if ("layout/horcrux_chat_activity_official_account_search_0".equals(tag)) {
                    return new HorcruxChatActivityOfficialAccountSearchBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_official_account_search is invalid. Received: " + tag);
            }
            case 42: {
                if ("layout/horcrux_chat_activity_pin_message_list_0".equals(tag)) {
                    return new HorcruxChatActivityPinMessageListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_pin_message_list is invalid. Received: " + tag);
            }
            case 43: {
                if ("layout/horcrux_chat_activity_preview_to_send_0".equals(tag)) {
                    return new HorcruxChatActivityPreviewToSendBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_preview_to_send is invalid. Received: " + tag);
            }
            case 44: {
                if ("layout/horcrux_chat_activity_robot_card_0".equals(tag)) {
                    return new HorcruxChatActivityRobotCardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_robot_card is invalid. Received: " + tag);
            }
            case 45: {
                if ("layout/horcrux_chat_activity_robot_edit_text_0".equals(tag)) {
                    return new HorcruxChatActivityRobotEditTextBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_robot_edit_text is invalid. Received: " + tag);
            }
            case 46: {
                // The four robot layouts in cases 44 to 47 differ only in their last word, and
                // each has its own tag. A robot view whose tag carries a different last word is
                // rejected here, even though the class names look alike.
                if ("layout/horcrux_chat_activity_robot_list_0".equals(tag)) {
                    return new HorcruxChatActivityRobotListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_robot_list is invalid. Received: " + tag);
            }
            case 47: {
                if ("layout/horcrux_chat_activity_robot_profile_0".equals(tag)) {
                    return new HorcruxChatActivityRobotProfileBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_robot_profile is invalid. Received: " + tag);
            }
            case 48: {
                if ("layout/horcrux_chat_activity_search_member_0".equals(tag)) {
                    return new HorcruxChatActivitySearchMemberBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_search_member is invalid. Received: " + tag);
            }
            case 49: {
                if ("layout/horcrux_chat_activity_session_manage_0".equals(tag)) {
                    return new HorcruxChatActivitySessionManageBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_session_manage is invalid. Received: " + tag);
            }
            case 50: {
                // This is the last and highest id in this method. Any larger internalId falls
                // through the switch to the null return below, with no exception.
                if ("layout/horcrux_chat_activity_settings_host_0".equals(tag)) {
                    return new HorcruxChatActivitySettingsHostBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_settings_host is invalid. Received: " + tag);
            }
        }
        // Reached only when internalId matches no case, for example 0, a negative id or 51. This
        // path returns null and does not throw, so callers must check the result. The two failures
        // stay distinct: an unknown id yields null, while a known id with the wrong tag always
        // throws.
        return null;
    }
}

/*
 * Turns an inflated chat layout into its binding object and answers the name lookups the data
 * binding library asks of a mapper. getDataBinder first maps the layout resource id to a dense
 * internal id from 1 to 190 through INTERNAL_LAYOUT_ID_LOOKUP. It then picks one of four helper
 * switches by block of 50, and the helper checks that the root view's tag equals the layout's
 * "layout/<name>_0" string before building the matching BindingImpl. A second overload does the
 * same for the few layouts whose binding is built from a View array. getLayoutId goes the other
 * way, from a tag string to a resource id, and convertBrIdToString names BR ids. Every table is
 * static and is filled once, when its class is first initialized.
 */
package com.didi.comlab.horcrux.chat;

import android.util.SparseArray;
import android.util.SparseIntArray;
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
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityRepostPickerBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityAnnouncementBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityMemberProfileBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelMsgSearchBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityMemberBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelManagementBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityWebviewBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityLocalMediaPickBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelMemberListBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelFileListBindingImpl;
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
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelNameEditBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityDebugPanelBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityPickPhotoBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityRobotIndexBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivitySimpleImagePreviewBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageInteractionBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewForwardNotificationBindingImpl;
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewInteractionBindingImpl;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data binding mapper for the chat module's layouts. It keeps a table from each chat layout
 * resource id to a small consecutive int, 1 through 186.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /** Maps each chat layout resource id to its internal layout id. */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(190);

  static {
    // Ids start at 1 rather than 0 because SparseIntArray.get returns 0 for a key that was never
    // put, and getDataBinder reads that 0 as "not one of these layouts" and returns null. Tracing
    // this entry: the account preference layout maps to 1, and (1 - 1) / 50 = 0 sends it to
    // internalGetViewDataBinding0. There, case 1 builds
    // HorcruxChatActivityAccountPreferenceBindingImpl once the view's tag matches.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_account_preference, 1);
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
    // Each value here must match a case label in exactly the helper that (value - 1) / 50 selects.
    // For id 17, (17 - 1) / 50 = 0, so case 17 has to sit in internalGetViewDataBinding0. If that
    // case lived in another helper, getDataBinder would reach the first helper's final return null
    // for a layout this table does know.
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
    // The helper switches use these plain int literals as case labels. Literals are compile-time
    // constants, so the switches never need R.layout values as labels. Changing a number here
    // means changing the matching case label, and moving it to another helper if the block number
    // (id - 1) / 50 changes.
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
    // Id 50 is the last one in block 0: with integer division, (50 - 1) / 50 = 0, so it stays in
    // internalGetViewDataBinding0. The next entry, id 51, gives (51 - 1) / 50 = 1 and belongs to
    // internalGetViewDataBinding1. That is why each helper's first case is a multiple of 50 plus
    // one.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_settings_host, 50);
    // First entry of block 1, which holds ids 51 to 100. Putting a new layout in the middle of
    // this run would shift every later id by one, and every later case label and block boundary
    // would have to move with it. A new layout placed after id 190 leaves all existing ids and
    // cases as they are.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_star_list, 51);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_system_robot, 52);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_translation_setting, 53);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_chanel_activit_filter_selected, 54);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_dialog_announcement, 55);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_dialog_channel_choose_member_preview, 56);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_dialog_common, 57);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_dialog_common_repost, 58);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_dialog_di_message_global, 59);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_dialog_reaction_list, 60);
    // Fragment layouts get ids 61 to 70 in the same flat numbering as activities. The mapper makes
    // no distinction between activity, fragment, dialog, item or view layouts: every kind goes
    // through the same tag check and the single-View constructor, unless it is one of the View
    // array layouts.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_fragment_conversation, 61);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_fragment_di_message_detail, 62);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_fragment_di_message_received, 63);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_fragment_di_message_send, 64);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_fragment_file_download, 65);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_fragment_file_preview, 66);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_fragment_status_center_di_message_received, 67);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_fragment_status_center_di_message_received_unread, 68);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_fragment_status_center_di_message_send, 69);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_fragment_status_center_mention_message, 70);
    // Id 71 is the first of nine layouts whose binding class is built from a View array. In
    // internalGetViewDataBinding1 the single root view is wrapped as new View[]{view}. The same id
    // also has a case in the View[] overload of getDataBinder, so the layout can be bound whether
    // the caller passes one root view or an array of them.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_announcement_outgoing_foot, 71);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_channel_search_file, 72);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_channel_search_link, 73);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_conversation, 74);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_conversation_main, 75);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_conversation_right, 76);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_conversation_section_header, 77);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_di_message_global, 78);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_incoming_announcement, 79);
    // Id 80 is another View array layout. Since (80 - 1) / 50 = 1, it sits in
    // internalGetViewDataBinding1, where its view is wrapped in a one-element array. It is also
    // listed under case 80 of the View[] overload.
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
    // Id 100 closes block 1: (100 - 1) / 50 = 1 by integer division, so
    // internalGetViewDataBinding1 must carry case 100. Id 101 on the next line gives 100 / 50 = 2
    // and begins block 2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_incoming_voip_conference, 100);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_info, 101);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_outgoing_announcement, 102);
    // Ids 103 and 104 both take View arrays. For the single-view path they are handled in
    // internalGetViewDataBinding2. They also appear at the end of the View[] overload's switch,
    // after 165 and 167; that position has no effect, because a switch matches by value, not by
    // order.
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
    // Id 126 is the only View array layout between 121 and 130. Like the others, it needs a case
    // both in internalGetViewDataBinding2 and in the View[] overload, or one of the two entry
    // points returns null for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_translation, 126);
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
    // Ids 147 and 150 are the last View array layouts of block 2. Both (147 - 1) / 50 and (150 -
    // 1) / 50 equal 2, so both belong to internalGetViewDataBinding2, where their root views are
    // wrapped in arrays.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_repost_title, 147);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_sticker, 148);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_text_snippet, 149);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_voice_conversion, 150);
    // Id 151 starts block 3, handled by internalGetViewDataBinding3, since (151 - 1) / 50 = 3.
    // That block runs to the end of this table, so every id from 151 up to the highest value put
    // here must have a case in that one helper.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_voip, 151);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_voip_conference, 152);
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
    // Ids 165 and 167 take View arrays, but 166 between them does not. So the View[] overload has
    // no case 166 and returns null for that layout, even though the single-view path builds it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_view_message_incoming_action, 165);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_view_message_input_wrapper, 166);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_view_message_outgoing_action, 167);
    // Ids run 1..186 (the entry count and the constructor capacity) with
    // no gaps or repeats. A repeated key would silently replace the earlier value, because put
    // overwrites.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_view_section_conversation_tip, 168);
    // 169..176: the layouts whose bindings came in after the item views.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_channel_name_edit, 169);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_debug_panel, 170);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_pick_photo, 171);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_robot_index, 172);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_simple_image_preview, 173);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_message_interaction, 174);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_forward_notification, 175);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_item_view_interaction, 176);
    // 177..186: the older screens' layouts (channel file/member lists, local media pick, web view,
    // channel management, member, message search, member profile, announcement, repost picker).
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_channel_file_list, 177);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_channel_member_list, 178);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_local_media_pick, 179);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_webview, 180);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_channel_management, 181);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_member, 182);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_channel_msg_search, 183);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_member_profile, 184);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_announcement, 185);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_repost_picker, 186);
    // Ids 187 to 190 run past 186. Since (187 - 1) / 50 = 3 and (190 - 1) / 50 = 3, all four still
    // go to internalGetViewDataBinding3, whose switch has cases 187 through 190. With these four
    // the table holds 190 entries, the same number passed to the SparseIntArray constructor.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_channel_profile, 187);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_multi_remote_image_preview, 188);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_activity_video_player, 189);
    // Id 190 is the highest internal id. A layout added after it would get 191, and (191 - 1) / 50
    // = 3 would still send it to internalGetViewDataBinding3. Id 201 would give 4, for which
    // getDataBinder's switch has no case, so it would return null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_chat_fragment_media_item, 190);
  }

    /**
     * Builds bindings for internal ids 1 to 50. Each case compares the root view's tag with the
     * one string its layout is expected to carry, then calls that layout's binding constructor
     * with the component and the view. A known id with a different tag counts as a mismatch
     * between the view and the layout id, and throws instead of returning null.
     */
    private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
            int internalId, Object tag) {
        // The switch runs on the dense internal id rather than the resource id, so each case label
        // is a literal. By the time this helper runs, getDataBinder has already rejected an id of
        // 0, read a non-null tag, and computed (id - 1) / 50 = 0.
        switch(internalId) {
            // Every case ends in either a return or a throw, so control never falls through into
            // the next case, even though the blocks have no break statements.
            case 1: {
                // The literal is the receiver of equals, so a tag of any type can be compared
                // without a cast. A String with exactly these characters matches; any other
                // object, such as an Integer tag, gives false and reaches the throw below.
                if ("layout/horcrux_chat_activity_account_preference_0".equals(tag)) {
                    return new HorcruxChatActivityAccountPreferenceBindingImpl(component, view);
                }
                // The message names the layout and appends the tag that was found, turning the
                // Object into text by string concatenation. A wrong tag therefore shows up in the
                // exception text as its toString value.
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_account_preference is invalid. Received: " + tag);
            }
            case 2: {
                if ("layout/horcrux_chat_activity_app_shortcut_0".equals(tag)) {
                    return new HorcruxChatActivityAppShortcutBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_app_shortcut is invalid. Received: " + tag);
            }
            // The tags for ids 2 and 3 share the same beginning, but equals compares whole
            // strings. So the tag of the help layout never satisfies case 2, and the tag of the
            // plain shortcut layout never satisfies case 3.
            case 3: {
                if ("layout/horcrux_chat_activity_app_shortcut_help_0".equals(tag)) {
                    return new HorcruxChatActivityAppShortcutHelpBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_app_shortcut_help is invalid. Received: " + tag);
            }
            // Id 4 builds HorcruxChatActivityAtMemberBindingImpl. As in every case, the
            // constructor receives the DataBindingComponent that was passed to getDataBinder,
            // unchanged; this class neither creates nor stores components.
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
            // Cases 10 and 11 differ only by the _v2 suffix, in both the tag and the binding
            // class. Tags are compared as whole strings, so a view tagged for one conference
            // preview layout is rejected with an exception under the other's id.
            case 11: {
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
                if ("layout/horcrux_chat_activity_group_management_host_0".equals(tag)) {
                    return new HorcruxChatActivityGroupManagementHostBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_group_management_host is invalid. Received: " + tag);
            }
            case 31: {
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
            // Case 35 expects the tag ending in activity_message_0. Because matching is exact
            // equality, the tag of the message_received layout, which starts with the same text,
            // does not match here; it only matches case 36.
            case 35: {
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
            // Case 50 is the upper bound of this helper. An id of 51 never reaches this switch,
            // because getDataBinder sends it to internalGetViewDataBinding1.
            case 50: {
                if ("layout/horcrux_chat_activity_settings_host_0".equals(tag)) {
                    return new HorcruxChatActivitySettingsHostBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for horcrux_chat_activity_settings_host is invalid. Received: " + tag);
            }
        }
        // Reached only for an id with no case above. Each id from 1 to 50 has one, so through
        // getDataBinder this line is not reached. A direct call with another id gets null.
        return null;
    }

  // Maps layout ids 51 to 100 and their view to the matching generated binding.
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    // Receives the ids for which getDataBinder computed (id - 1) / 50 = 1. The tag check and
    // constructor call follow the same pattern as in the first helper. The exceptions are cases 71
    // and 80, which wrap the root view in an array.
    switch (localizedLayoutId) {
      case 51: {
        // Case 51 is the first id of this block, since (51 - 1) / 50 = 1. Its tag check works
        // exactly like the ones in internalGetViewDataBinding0: exact string equality, and an
        // exception on mismatch.
        if ("layout/horcrux_chat_activity_star_list_0".equals(tag)) {
          return new HorcruxChatActivityStarListBindingImpl(bindingComponent, view);
        }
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
        if ("layout/horcrux_chat_chanel_activit_filter_selected_0".equals(tag)) {
          return new HorcruxChatChanelActivitFilterSelectedBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_chanel_activit_filter_selected is invalid. Received: " + tag);
      }
      // Dialog layouts, ids 55 to 60, go through the same path as activity layouts. The mapper
      // only uses the root view and its tag, not the kind of window that shows the layout.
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
      // Case 61 is the first fragment layout. It is handled exactly like the activity layouts,
      // with a single root view and the same tag pattern.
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
      case 71: {
        if ("layout/horcrux_chat_item_announcement_outgoing_foot_0".equals(tag)) {
          // This binding class takes a View array, so the single root view is wrapped into a new
          // one-element array. The View[] overload builds the same class from the caller's array
          // directly. This lets both getDataBinder entry points return a binding for id 71.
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
      // Item layouts for incoming messages run from 79 to 100, all within this helper. The
      // outgoing ones start at 102, in internalGetViewDataBinding2.
      case 79: {
        if ("layout/horcrux_chat_item_message_incoming_announcement_0".equals(tag)) {
          return new HorcruxChatItemMessageIncomingAnnouncementBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_incoming_announcement is invalid. Received: " + tag);
      }
      case 80: {
        if ("layout/horcrux_chat_item_message_incoming_base_header_0".equals(tag)) {
          // Same wrapping as case 71: the incoming base header binding is built from a one-element
          // array holding the root view. Id 80 also has a case in the View[] overload.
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
      // Case 100 is the last id that (id - 1) / 50 = 1 sends here; id 101 goes to
      // internalGetViewDataBinding2.
      case 100: {
        if ("layout/horcrux_chat_item_message_incoming_voip_conference_0".equals(tag)) {
          return new HorcruxChatItemMessageIncomingVoipConferenceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_incoming_voip_conference is invalid. Received: " + tag);
      }
    }
    // Only an id with no case above reaches this line. Each id from 51 to 100 has one, so through
    // getDataBinder the null here is not returned.
    return null;
  }

  /**
   * Maps a layout id and its tag to the matching generated view-binding implementation,
   * returning null when the id is unknown.
   */
  private final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    // Handles cases 101 to 150. Of these, 103, 104, 126, 147 and 150 build their bindings from a
    // View array and wrap the root view; the rest pass the view directly.
    switch(localizedLayoutId) {
      case 101: {
        if ("layout/horcrux_chat_item_message_info_0".equals(tag)) {
          return new HorcruxChatItemMessageInfoBindingImpl(bindingComponent, view);
        }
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
          // Id 103 wraps the root view in a one-element array. The View[] overload lists the same
          // id, so the footer binding can also be built from a caller-supplied array. On that
          // path, only the first element's tag is checked.
          return new HorcruxChatItemMessageOutgoingBaseFooterBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_outgoing_base_footer is invalid. Received: " + tag);
      }
      case 104: {
        if ("layout/horcrux_chat_item_message_outgoing_base_header_0".equals(tag)) {
          // Id 104 wraps the view the same way as 103. The two are also next to each other at the
          // end of the View[] overload's switch.
          return new HorcruxChatItemMessageOutgoingBaseHeaderBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_outgoing_base_header is invalid. Received: " + tag);
      }
      // From here to 124, the outgoing message item layouts use the single-view constructor. The
      // exceptions are the base footer and header at 103 and 104 just above.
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
          // Id 126 wraps the root view. Adding a layout whose binding takes a View array means
          // adding a wrapping case like this one in its helper, and a direct case in the View[]
          // overload.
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
          // Id 147 wraps the root view in an array, like the other array-based layouts of this
          // block, and has a matching case in the View[] overload.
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
      case 150: {
        if ("layout/horcrux_chat_item_view_voice_conversion_0".equals(tag)) {
          // Id 150 is the last id of this block and also wraps the root view. Since (150 - 1) / 50
          // = 2, it stays here rather than in internalGetViewDataBinding3.
          return new HorcruxChatItemViewVoiceConversionBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_voice_conversion is invalid. Received: " + tag);
      }
    }
    // Reached only for an id with no case above. Each id from 101 to 150 has one, so through
    // getDataBinder this null is not returned.
    return null;
  }

  /**
   * Builds the binding for internal ids 151 to 186, the last block of 50. Any other id falls
   * through to null rather than throwing.
   */
  private final ViewDataBinding internalGetViewDataBinding3(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Receives every id for which (id - 1) / 50 = 3, that is 151 to 200; the cases present run
    // from 151 to 190. Ids 165 and 167 wrap the root view in an array, and all others pass it
    // directly.
    switch(internalId) {
      case  151: {
        // Case 151 is the first id of block 3, since (151 - 1) / 50 = 3. Its tag check is the same
        // exact-equality test used in the other helpers.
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
      // Ids 151 to 168 are view and item layouts that come after block 2 in table order. They are
      // built from a single view unless the id is 165 or 167.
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
          // Id 165 wraps the single root view. The two message action views, at 165 and 167, are
          // the only View array layouts in this block.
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
          // Id 167 is handled like 165. Id 166, between them, uses the single-view constructor and
          // has no case in the View[] overload.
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
      // Cases 169 to 176 match the table entries with the same numbers. A layout's position in the
      // table decides both its id and which helper holds its case.
      case  169: {
        if ("layout/horcrux_chat_activity_channel_name_edit_0".equals(tag)) {
          return new HorcruxChatActivityChannelNameEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_activity_channel_name_edit is invalid. Received: " + tag);
      }
      case  170: {
        if ("layout/horcrux_chat_activity_debug_panel_0".equals(tag)) {
          return new HorcruxChatActivityDebugPanelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_activity_debug_panel is invalid. Received: " + tag);
      }
      case  171: {
        if ("layout/horcrux_chat_activity_pick_photo_0".equals(tag)) {
          return new HorcruxChatActivityPickPhotoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_activity_pick_photo is invalid. Received: " + tag);
      }
      case  172: {
        if ("layout/horcrux_chat_activity_robot_index_0".equals(tag)) {
          return new HorcruxChatActivityRobotIndexBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_activity_robot_index is invalid. Received: " + tag);
      }
      case  173: {
        if ("layout/horcrux_chat_activity_simple_image_preview_0".equals(tag)) {
          return new HorcruxChatActivitySimpleImagePreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_activity_simple_image_preview is invalid. Received: " + tag);
      }
      case  174: {
        if ("layout/horcrux_chat_item_message_interaction_0".equals(tag)) {
          return new HorcruxChatItemMessageInteractionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_message_interaction is invalid. Received: " + tag);
      }
      case  175: {
        if ("layout/horcrux_chat_item_view_forward_notification_0".equals(tag)) {
          return new HorcruxChatItemViewForwardNotificationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_forward_notification is invalid. Received: " + tag);
      }
      case  176: {
        if ("layout/horcrux_chat_item_view_interaction_0".equals(tag)) {
          return new HorcruxChatItemViewInteractionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_item_view_interaction is invalid. Received: " + tag);
      }
      // Ids 177 to 186 come after 169 to 176 in table order. Each still needs a case in this
      // helper, because its block number is 3.
      case  177: {
        if ("layout/horcrux_chat_activity_channel_file_list_0".equals(tag)) {
          return new HorcruxChatActivityChannelFileListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_activity_channel_file_list is invalid. Received: " + tag);
      }
      case  178: {
        if ("layout/horcrux_chat_activity_channel_member_list_0".equals(tag)) {
          return new HorcruxChatActivityChannelMemberListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_activity_channel_member_list is invalid. Received: " + tag);
      }
      case  179: {
        if ("layout/horcrux_chat_activity_local_media_pick_0".equals(tag)) {
          return new HorcruxChatActivityLocalMediaPickBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_activity_local_media_pick is invalid. Received: " + tag);
      }
      case  180: {
        if ("layout/horcrux_chat_activity_webview_0".equals(tag)) {
          return new HorcruxChatActivityWebviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_activity_webview is invalid. Received: " + tag);
      }
      case  181: {
        if ("layout/horcrux_chat_activity_channel_management_0".equals(tag)) {
          return new HorcruxChatActivityChannelManagementBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_activity_channel_management is invalid. Received: " + tag);
      }
      case  182: {
        if ("layout/horcrux_chat_activity_member_0".equals(tag)) {
          return new HorcruxChatActivityMemberBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_activity_member is invalid. Received: " + tag);
      }
      case  183: {
        if ("layout/horcrux_chat_activity_channel_msg_search_0".equals(tag)) {
          return new HorcruxChatActivityChannelMsgSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_activity_channel_msg_search is invalid. Received: " + tag);
      }
      case  184: {
        if ("layout/horcrux_chat_activity_member_profile_0".equals(tag)) {
          return new HorcruxChatActivityMemberProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_activity_member_profile is invalid. Received: " + tag);
      }
      case  185: {
        if ("layout/horcrux_chat_activity_announcement_0".equals(tag)) {
          return new HorcruxChatActivityAnnouncementBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_activity_announcement is invalid. Received: " + tag);
      }
      case  186: {
        if ("layout/horcrux_chat_activity_repost_picker_0".equals(tag)) {
          return new HorcruxChatActivityRepostPickerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_activity_repost_picker is invalid. Received: " + tag);
      }
      case  187: {
        if ("layout/horcrux_chat_activity_channel_profile_0".equals(tag)) {
          // The binding class for id 187 is written with its full package name. That is the same
          // package as the imported binding classes above, so the call behaves like the others.
          return new com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_activity_channel_profile is invalid. Received: " + tag);
      }
      case  188: {
        if ("layout/horcrux_chat_activity_multi_remote_image_preview_0".equals(tag)) {
          return new com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityMultiRemoteImagePreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_activity_multi_remote_image_preview is invalid. Received: " + tag);
      }
      case  189: {
        if ("layout/horcrux_chat_activity_video_player_0".equals(tag)) {
          // Ids 188 to 190 use full package names in the same way, and each still checks its own
          // tag before building.
          return new com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityVideoPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_activity_video_player is invalid. Received: " + tag);
      }
      // Case 190 is the highest id in INTERNAL_LAYOUT_ID_LOOKUP, so no id that the table produces
      // goes past this case.
      case  190: {
        if ("layout/horcrux_chat_fragment_media_item_0".equals(tag)) {
          return new com.didi.comlab.horcrux.chat.databinding.HorcruxChatFragmentMediaItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for horcrux_chat_fragment_media_item is invalid. Received: " + tag);
      }
    }
    // Ids 191 to 200 would also be routed to this helper and would get null here, since no case
    // handles them; no id in the table falls in that range.
    return null;
  }

  /**
   * Entry point for a single root view. It translates the resource id, rejects untagged views,
   * chooses a helper by block number, and returns whatever that helper builds. A null result means
   * the layout id is not one of this mapper's layouts.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id missing from the table gives 0 here, and the next check turns that into a null
    // result. For example, R.layout.horcrux_chat_activity_video_player gives 189, which then goes
    // to block 3.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Without this check, the 0 of an unknown layout would compute (0 - 1) / 50 = 0, since Java
    // integer division truncates toward zero. The call would then go to
    // internalGetViewDataBinding0 after reading the tag, and a view without a tag would throw.
    // With the check, unknown layouts get null and their tags are never read.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be one of these. Each helper then
      // compares this object with the layout's expected string.
      final Object tag = view.getTag();
      // A view with no tag fails here with a plain RuntimeException carrying its own message. A
      // tag that is present but wrong is reported by the helper as an IllegalArgumentException
      // that names the layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Layout ids are split across helper methods in blocks of 50
      switch((localizedLayoutId - 1) / 50) {
        // Block 0 covers ids 1 to 50; for example, id 35 gives (35 - 1) / 50 = 0.
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        // Block 1 covers ids 51 to 100: id 100 gives 99 / 50 = 1, while id 101 gives 100 / 50 = 2.
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
        // Block 2 covers ids 101 to 150. Id 126 gives (126 - 1) / 50 = 2 and reaches the case that
        // wraps its view in an array.
        case 2: {
          return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
        }
        // Block 3 covers ids 151 to 200, so id 190 gives (190 - 1) / 50 = 3. There is no case 4,
        // so an id of 201 or more would skip every helper and reach the final return null.
        case 3: {
          return internalGetViewDataBinding3(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Returned when the resource id is not in the table, or when the block number has no case. In
    // both situations no tag check runs and nothing is thrown.
    return null;
  }

  /**
   * Entry point for layouts whose binding is built from several root views. Only ids 71, 80, 103,
   * 104, 126, 147, 150, 165 and 167 are handled. Any other known id returns null here, even though
   * the single-view overload builds it.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // A null or empty array returns null before any lookup, so the view[0] access below is only
    // reached with at least one element.
    if(view == null || view.length == 0) {
      return null;
    }
    // Same translation as in the single-view overload. An unknown resource id gives 0 and goes
    // straight to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read and compared; the tags of later views in the array are
      // not checked here.
      final Object tag = view[0].getTag();
      // As on the single-view path, a known layout whose first view has no tag is an error, not a
      // null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Unlike the other overload, this switch is not split into blocks; the internal id is
      // matched directly, so all nine array-based ids live in this one switch.
      switch(localizedLayoutId) {
        case  71: {
          if ("layout/horcrux_chat_item_announcement_outgoing_foot_0".equals(tag)) {
            // The caller's array goes to the constructor as it is. On the single-view path, the
            // same class receives a new one-element array instead.
            return new HorcruxChatItemAnnouncementOutgoingFootBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for horcrux_chat_item_announcement_outgoing_foot is invalid. Received: " + tag);
        }
        // Id 80 builds the incoming base header binding from the caller's array. The tag tested
        // here was read from view[0] before the switch.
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
        // Ids 165 and 167 are the array-based layouts of block 3, and both also appear in
        // internalGetViewDataBinding3 with a wrapped view.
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
        // Cases 103 and 104 come after 167 here. A switch chooses by value, so their position only
        // affects reading order, not which case matches.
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
    // Reached for unknown layout ids and for known ids outside the nine array-based ones. For
    // instance, id 166 returns null here, although the single-view overload builds it.
    return null;
  }

  /**
   * Looks up a layout resource id from a tag string. For
   * "layout/horcrux_chat_fragment_media_item_0" it returns
   * R.layout.horcrux_chat_fragment_media_item, which INTERNAL_LAYOUT_ID_LOOKUP in turn maps to
   * 190.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is touched. No null key is stored, so the answer matches
    // an unknown tag, and the nested InnerLayoutIdLookup class is not initialized by this call.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup runs its static block. So the map is built on the
    // first call with a non-null tag, not when this mapper class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Returning tmpVal alone would unbox a null Integer and throw NullPointerException for an
    // unknown tag. The conditional returns 0 instead, the same "no layout" value the other lookups
    // use.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a BR id into its property name through InnerBrLookup. Ids 0 to 58 are stored; for
   * example, 1 gives "vm" and 44 gives "avatarUrl".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key. So an id of 59 or above, or a negative one,
    // yields null rather than an exception, and the value is returned unchecked.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the binder mappers of the modules this one depends on, so layouts that are not in the
   * tables above can be resolved by one of them. Every call builds a new list holding new mapper
   * instances.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 7 equals the number of add calls below, so the list does not grow while it
    // is filled.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    // The base adapters mapper of the data binding library comes first. The others follow in the
    // order they are added, which is also their order in the returned list.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Each add creates a new mapper instance; none of them is kept in a field of this class.
    result.add(new com.didi.comlab.dim.common.contact.DataBinderMapperImpl());
    result.add(new com.didi.comlab.dim.common.imagepicker.DataBinderMapperImpl());
    result.add(new com.didi.comlab.dim.common.widget.DataBinderMapperImpl());
    result.add(new com.didi.comlab.horcrux.framework.DataBinderMapperImpl());
    result.add(new com.didi.comlab.horcrux.openability.DataBinderMapperImpl());
    result.add(new com.didi.comlab.voip.DataBinderMapperImpl());
    // The list is returned as built, as a mutable ArrayList owned by the caller.
    return result;
  }

  /** The names of the BR ids, as convertBrIdToString gives them. */
  private static class InnerBrLookup {
    /**
     * Holds 59 names under keys 0 to 58, one per BR id; the capacity passed to the constructor
     * matches that count. SparseArray keeps its keys sorted and finds them by binary search, and
     * since the puts below come in ascending key order, each one is appended at the end.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(59);

    static {
      // Key 0 holds "_all", the first entry; convertBrIdToString(0) returns exactly that string.
      sKeys.put(0, "_all");
      // Key 1 holds "vm". Names are returned as stored, with no change of case and no prefix
      // added.
      sKeys.put(1, "vm");
      sKeys.put(2, "state");
      sKeys.put(3, "handleText");
      sKeys.put(4, "selectedSendType");
      sKeys.put(5, "toastVisible");
      sKeys.put(6, "downloadProgress");
      sKeys.put(7, "title");
      sKeys.put(8, "toastPromptText");
      sKeys.put(9, "speakerState");
      sKeys.put(10, "textLimit");
      sKeys.put(11, "checked");
      sKeys.put(12, "allMuteSetting");
      sKeys.put(13, "handleBtnVisibility");
      sKeys.put(14, "selected");
      sKeys.put(15, "messageText");
      sKeys.put(16, "image");
      sKeys.put(17, "loadingVisibility");
      sKeys.put(18, "receiver");
      sKeys.put(19, "loading");
      sKeys.put(20, "textColor");
      sKeys.put(21, "diResendvisible");
      sKeys.put(22, "hintTopic");
      sKeys.put(23, "numberLimitText");
      sKeys.put(24, "refreshing");
      sKeys.put(25, "showSelectAll");
      sKeys.put(26, "viewState");
      sKeys.put(27, "muteState");
      sKeys.put(28, "downloadProgressBarVisibility");
      sKeys.put(29, "window");
      sKeys.put(30, "compressed");
      sKeys.put(31, "cameraState");
      sKeys.put(32, "emptyVisibility");
      sKeys.put(33, "checkboxEnable");
      sKeys.put(34, "checkboxTextColor");
      sKeys.put(35, "sendButtonEnable");
      sKeys.put(36, "titleText");
      sKeys.put(37, "sendButtonText");
      sKeys.put(38, "hostName");
      sKeys.put(39, "avatarBorderColor");
      sKeys.put(40, "reInviteVisible");
      sKeys.put(41, "memberCounts");
      sKeys.put(42, "handFreeState");
      sKeys.put(43, "statusPromptText");
      sKeys.put(44, "avatarUrl");
      sKeys.put(45, "speakerName");
      sKeys.put(46, "displayName");
      sKeys.put(47, "declineClickable");
      sKeys.put(48, "createdVisible");
      sKeys.put(49, "conferenceCountTime");
      sKeys.put(50, "conferenceTopic");
      sKeys.put(51, "filterColor");
      sKeys.put(52, "avatarVisible");
      sKeys.put(53, "acceptClickable");
      sKeys.put(54, "toastPromptVisible");
      sKeys.put(55, "fragment");
      sKeys.put(56, "avatarBorderWidth");
      sKeys.put(57, "cancelVisible");
      // Key 58 is the last entry and the 59th put, matching the capacity passed to the SparseArray
      // above.
      sKeys.put(58, "enTextSize");
    }
  }

    /**
     * Nested holder whose static map is built only when the class is first used, and in this code
     * only getLayoutId uses it. Its keys are the same tag strings the helper switches compare
     * against. Its values are the resource ids that INTERNAL_LAYOUT_ID_LOOKUP uses as keys, so a
     * tag becomes an internal id in two lookups.
     */
    private static class InnerLayoutIdLookup {
        /**
         * The initial capacity of 186 equals the number of entries put below. HashMap rounds it up
         * to a table of 256 slots, and with the default load factor of 0.75 the resize threshold
         * is 192, so all 186 entries go in without a rehash. Up to 6 more entries still fit, but
         * the 193rd put would double the table to 512. Raising this argument whenever entries are
         * added keeps that margin.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(186);

        static {
            // Each key must equal, character for character, the string in the matching helper
            // case. If they differed, getLayoutId could return an id whose binding then fails its
            // tag check in getDataBinder.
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
            sKeys.put("layout/horcrux_chat_activity_channel_conference_preview_v2_0", R.layout.horcrux_chat_activity_channel_conference_preview_v2);
            sKeys.put("layout/horcrux_chat_activity_channel_image_list_0", R.layout.horcrux_chat_activity_channel_image_list);
            sKeys.put("layout/horcrux_chat_activity_channel_message_search_0", R.layout.horcrux_chat_activity_channel_message_search);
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
            // The tag for id 71, the first View array layout, is stored like any other; this map
            // does not record which layouts take arrays.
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
            // Entries up to this line are put in the same order as in INTERNAL_LAYOUT_ID_LOOKUP,
            // so the nth put here belongs to internal id n. This one is the 167th put and matches
            // id 167, the outgoing action view.
            sKeys.put("layout/horcrux_chat_view_message_outgoing_action_0", R.layout.horcrux_chat_view_message_outgoing_action);
            // The number of puts in this block must stay within the
            // capacity margin described at sKeys to avoid a rehash during initialization.
            sKeys.put("layout/horcrux_chat_view_section_conversation_tip_0", R.layout.horcrux_chat_view_section_conversation_tip);
            // The puts continue after the 168th entry just above. This one is the 169th and
            // matches internal id 169, the channel name edit layout.
            sKeys.put("layout/horcrux_chat_activity_channel_name_edit_0", R.layout.horcrux_chat_activity_channel_name_edit);
            sKeys.put("layout/horcrux_chat_activity_debug_panel_0", R.layout.horcrux_chat_activity_debug_panel);
            sKeys.put("layout/horcrux_chat_activity_pick_photo_0", R.layout.horcrux_chat_activity_pick_photo);
            sKeys.put("layout/horcrux_chat_activity_robot_index_0", R.layout.horcrux_chat_activity_robot_index);
            sKeys.put("layout/horcrux_chat_activity_simple_image_preview_0", R.layout.horcrux_chat_activity_simple_image_preview);
            sKeys.put("layout/horcrux_chat_item_message_interaction_0", R.layout.horcrux_chat_item_message_interaction);
            sKeys.put("layout/horcrux_chat_item_view_forward_notification_0", R.layout.horcrux_chat_item_view_forward_notification);
            sKeys.put("layout/horcrux_chat_item_view_interaction_0", R.layout.horcrux_chat_item_view_interaction);
            sKeys.put("layout/horcrux_chat_activity_channel_file_list_0", R.layout.horcrux_chat_activity_channel_file_list);
            sKeys.put("layout/horcrux_chat_activity_channel_member_list_0", R.layout.horcrux_chat_activity_channel_member_list);
            sKeys.put("layout/horcrux_chat_activity_local_media_pick_0", R.layout.horcrux_chat_activity_local_media_pick);
            sKeys.put("layout/horcrux_chat_activity_webview_0", R.layout.horcrux_chat_activity_webview);
            sKeys.put("layout/horcrux_chat_activity_channel_management_0", R.layout.horcrux_chat_activity_channel_management);
            sKeys.put("layout/horcrux_chat_activity_member_0", R.layout.horcrux_chat_activity_member);
            sKeys.put("layout/horcrux_chat_activity_channel_msg_search_0", R.layout.horcrux_chat_activity_channel_msg_search);
            sKeys.put("layout/horcrux_chat_activity_member_profile_0", R.layout.horcrux_chat_activity_member_profile);
            sKeys.put("layout/horcrux_chat_activity_announcement_0", R.layout.horcrux_chat_activity_announcement);
            // The repost picker tag is the 186th put and matches internal id 186.
            sKeys.put("layout/horcrux_chat_activity_repost_picker_0", R.layout.horcrux_chat_activity_repost_picker);
            // Four more puts follow, for 190 in all. With an initial capacity of 186, the table
            // has 256 slots and a resize threshold of 192, so all 190 entries fit without a
            // resize, with room for 2 more.
            sKeys.put("layout/horcrux_chat_activity_channel_profile_0", R.layout.horcrux_chat_activity_channel_profile);
            sKeys.put("layout/horcrux_chat_activity_multi_remote_image_preview_0", R.layout.horcrux_chat_activity_multi_remote_image_preview);
            sKeys.put("layout/horcrux_chat_activity_video_player_0", R.layout.horcrux_chat_activity_video_player);
            // The last entry, the 190th, matches internal id 190 and case 190 in
            // internalGetViewDataBinding3. getLayoutId on this tag and getDataBinder on a view
            // carrying it both resolve to the media item layout.
            sKeys.put("layout/horcrux_chat_fragment_media_item_0", R.layout.horcrux_chat_fragment_media_item);
        }
    }
}

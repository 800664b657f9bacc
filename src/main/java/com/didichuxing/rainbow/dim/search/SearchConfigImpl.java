/*
 * Implements the search module's callbacks for clicks and data lookups on search results. It does
 * this by routing each result type to the matching chat, call, join or web screen. User and group
 * clicks also post a SearchHistory record on the default EventBus with event code 50, so a
 * subscriber can store recent searches. Several callbacks are left as no-ops, fetchNamesByIds
 * resolves nothing, and highlighting is delegated to SearchTextHighlighter.
 */
package com.didichuxing.rainbow.dim.search;

import android.content.Context;
import android.widget.TextView;

import com.cynolio.droid.b.EventMessage;
import com.didi.comlab.horcrux.chat.message.DIMMessageActivityLauncher;
import com.didi.comlab.horcrux.chat.view.JoinChannelDialogHostActivity;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.search.core.SearchCommonConfig;
import com.didi.comlab.horcrux.search.viewbean.Assistant;
import com.didi.comlab.horcrux.search.viewbean.ChatRecord;
import com.didi.comlab.horcrux.search.viewbean.ChatRecordMessage;
import com.didi.comlab.horcrux.search.viewbean.Group;
import com.didi.comlab.horcrux.search.viewbean.OfficialAccount;
import com.didi.comlab.horcrux.search.viewbean.Tools;
import com.didi.comlab.horcrux.search.viewbean.User;
import com.didichuxing.rainbow.dim.adapter.VoipCallHelper;
import com.didichuxing.rainbow.dim.model.SearchHistory;
import com.didichuxing.rainbow.hybird.webview.HybridRouter;
import com.didichuxing.rainbow.utils.AppUtils2;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchConfigImpl implements SearchCommonConfig {

    /**
     * Stored by the constructor but not read; each callback below uses the Context argument it
     * receives.
     */
    private Context context;

    public SearchConfigImpl(Context context) {
        this.context = context;
    }

    @Override
    public void onUserItemClick(Context context, User user) {
        // Opens or creates a private chat keyed by the user's name.
        DIMMessageActivityLauncher.INSTANCE.createPrivateAndLaunch(context, user.getName(), false);

        // The full name has its highlight tags removed before it is stored, so the history entry
        // shows plain text; user entries carry type 11 and group entries 12.
        com.didichuxing.rainbow.dim.model.SearchHistory searchHistory = new SearchHistory(user.getName(), AppUtils2.stripHighlightTags(user.getFullName()), user.getAvatarUrl(), user.isManager(), 11);
        EventBus.getDefault().post(new EventMessage<>(50, searchHistory));
    }

    @Override
    public void onCallUserBtnClick(Context context, User user) {
        // The user's name and id are passed with a null option and the fixed value 4, unchanged.
        VoipCallHelper.INSTANCE.startCallWithOptions(context, user.getName(), user.getId(), null, 4);
    }

    @Override
    public void onUserProfileBtnClick(Context context, User user) {
        // The user's name is the dchat_id query value, and the current time in _t makes every
        // opened URL distinct.
        HybridRouter.open(context, "https://page.app.example/driver-biz/rainbow-data/index.html?entry=homepage&dchat_id=" + user.getName() + "&_t=" + System.currentTimeMillis(), false, false);
    }

    @Override
    public void onGroupItemClick(Context context, Group group) {
        // Shows the join flow for the group's channel id and then records the group in search
        // history.
        JoinChannelDialogHostActivity.Companion.startForJoin(context, group.getChannel_id());
        EventBus.getDefault().post(new EventMessage<>(50, new SearchHistory(AppUtils2.stripHighlightTags(group.getName()), group.getAvatar_url(), group.getChannel_id(), 12)));
    }

    @Override
    public void onChatRecordItemClick(Context context, ChatRecord chatRecord) {
        List<ChatRecordMessage> matchMessages = chatRecord.getMatchMessages();
        // A record with no matched messages gives nothing to jump to, so the click is ignored.
        if (matchMessages == null || matchMessages.isEmpty()) {
            return;
        }
        // Only the first match is used. With no key the channel opens normally; with a key it
        // opens scrolled to that message.
        String key = matchMessages.get(0).getKey();
        if (key == null || key.isEmpty()) {
            DIMMessageActivityLauncher.INSTANCE.launch(context, chatRecord.getVchannelId(), false, null);
        } else {
            DIMMessageActivityLauncher.INSTANCE.launchAndJumpTo(context, chatRecord.getVchannelId(), key, false);
        }
    }

    /**
     * Assistant clicks, like feedback, inner search, tools and official account clicks below, are
     * ignored.
     */
    @Override
    public void onAssistantItemClick(Context context, Assistant assistant) {

    }

    @Override
    public void onChatRecordItemClick(Context context, ChatRecordMessage message) {
        String key = message.getKey();
        if (key == null || key.isEmpty()) {
            DIMMessageActivityLauncher.INSTANCE.launch(context, message.getVchannel_id(), false, null);
        } else {
            DIMMessageActivityLauncher.INSTANCE.launchAndJumpTo(context, message.getVchannel_id(), key, false);
        }
    }

    @Override
    public void onFeedbackViewClick(Context context, String entry, int langType, String searchKey) {

    }

    @Override
    public Map<String, String> fetchNamesByIds(List<String> names) {
        // Always returns a new empty map, so no ids are ever resolved to names here.
        return new HashMap<String, String>();
    }

    @Override
    public void onInnerSearchViewClick(Context context, String searchKey) {

    }

    @Override
    public String getUserName() {
        // Returns "" when there is no current team or no self user, never null.
        TeamContext teamContext = TeamContext.current();
        if (teamContext != null && teamContext.getSelf() != null) {
            return TeamContext.current().getSelf().name;
        } else {
            return "";
        }
    }

    @Override
    public void onToolsItemClick(Context context, Tools tools) {

    }

    @Override
    public void onShowOfficialAccountListClick(Context context, String searchKey) {

    }

    @Override
    public void onOfficialAccountItemClick(Context context, OfficialAccount account) {

    }

    @Override
    public CharSequence parseSearchContent(String fragmentEntity, String content, TextView tvSource, float density) {
        return SearchTextHighlighter.INSTANCE.highlight(fragmentEntity, content, tvSource, density);
    }
}

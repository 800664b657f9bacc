/*
 * Supplies the search module with data and contact picking over the app's own network services and
 * ContactPicker. User info and global search go through HTTP observables, and each response is
 * checked by a shared error-code rule before its payload is unpacked. The two pick methods first
 * convert the module's SearchMember and SearchChannel objects into the picker's Member and Channel
 * models. Each then starts ContactPicker and converts the picked results back before handing them
 * to the module's callback. Message filter types are read from the current team's service
 * configuration.
 */
package com.didichuxing.rainbow.dim.search;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.cynolio.droid.net.ApiException;
import com.cynolio.droid.net.ErrorCode;
import com.didi.comlab.dim.common.contact.ContactPicker;
import com.didi.comlab.dim.common.contact.core.PickParam;
import com.didi.comlab.dim.common.contact.data.model.Channel;
import com.didi.comlab.dim.common.contact.data.model.Department;
import com.didi.comlab.dim.common.contact.data.model.Member;
import com.didi.comlab.horcrux.chat.util.DIMDynamicContactDataHelper;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.data.json.ServiceInfoModel;
import com.didi.comlab.horcrux.search.contact.SearchChannel;
import com.didi.comlab.horcrux.search.contact.SearchMember;
import com.didi.comlab.horcrux.search.core.PickChannelCallback;
import com.didi.comlab.horcrux.search.core.PickMemberCallback;
import com.didi.comlab.horcrux.search.core.SearchDataSource;
import com.didi.comlab.horcrux.search.filters.ChatRecordFilterEx;
import com.didi.comlab.horcrux.search.filters.SearchMessageType;
import com.didi.comlab.horcrux.search.filters.SearchMessageTypeName;
import com.didi.comlab.horcrux.search.utils.GsonSingleton;
import com.didi.comlab.horcrux.search.viewbean.Account;
import com.didi.comlab.horcrux.search.viewbean.ResultEntity;
import com.didi.comlab.horcrux.search.viewbean.UsersEntity;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.api.DichatService;
import com.didichuxing.rainbow.dim.model.DichatResult;
import com.didichuxing.rainbow.dim.net.HttpHelper;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchDataSourceImpl implements SearchDataSource {

    @Override
    public Observable<HashMap<String, Account>> getUserRealInfo(String names, int orgId) {
        // The organisation id is sent as a string. Any exception that parseUsersResult throws
        // inside map reaches subscribers as an error signal rather than a value.
        return HttpHelper.getService(DichatService.class).getUsersInfoX(names,String.valueOf(orgId)).map(it -> parseUsersResult(it));
    }

    /**
     * A FAIL_CODE or KEY_EXPIRED code raises ApiException; any other code is accepted. A null
     * result gives an empty map. Otherwise the infos object's string form is parsed again as JSON
     * into a name-keyed Account map.
     */
    private HashMap parseUsersResult(DichatResult it) throws Exception {
        ErrorCode errorCode = ErrorCode.valueOf(it.code);
        if (errorCode == ErrorCode.FAIL_CODE || errorCode == ErrorCode.KEY_EXPIRED) {
            throw new ApiException(errorCode, "request_Error");
        }
        HashMap<String, Account> userInfoHashMap = new HashMap<String, Account>();
        if (it.result != null) {
            // The anonymous TypeToken subclass keeps the generic arguments at runtime, so Gson
            // builds Account values instead of generic maps.
            Type type = new TypeToken<HashMap<String,
                    Account>>() {
            }.getType();
            // The result is cast to UsersEntity, so any other payload type throws
            // ClassCastException inside the observable.
            userInfoHashMap = GsonSingleton.INSTANCE.get().fromJson(((UsersEntity) (it.result)).getInfos().toString(), type);
        }
        return userInfoHashMap;
    }


    @Override
    public void startPickChannel(Activity activity, int maxCount, List<? extends SearchMember> selectedMembers, List<? extends com.didi.comlab.horcrux.search.contact.SearchChannel> selectedChannel, PickChannelCallback callback) {
        // An empty menu list is passed, so no recent function menus are supplied.
        List<String> recentFunctionMenus = new ArrayList<>();
        List<Channel> mChoosedChannel = new ArrayList<>();
        List<Member> mChoosedMember = new ArrayList<>();
        List<String> list = new ArrayList<>();
        List<String> searchTypeList = new ArrayList<>();
        // These two strings let the picker search both people and channels.
        searchTypeList.add("SEARCH_TYPE_MEMBER");
        searchTypeList.add("SEARCH_TYPE_CHANNEL");
        if (selectedChannel != null) {
            for (com.didi.comlab.horcrux.search.contact.SearchChannel searchChannel : selectedChannel) {
                mChoosedChannel.add(toChannel(searchChannel));
            }
        }

        if (selectedMembers != null) {
            for (SearchMember searchMember : selectedMembers) {
                mChoosedMember.add(toMember(searchMember));
            }
        }
        // The current user's name, when present, is the only id given to addForcePickIdInfo; a
        // null name leaves that list empty.
        String userName = TeamContext.current().getSelf().name;
        if (userName != null) {
            list.add(userName);
        }
        // The activity must be an AppCompatActivity, or this cast throws ClassCastException before
        // the picker opens.
        ContactPicker.Companion.from((AppCompatActivity) activity)
                .withParams(new PickParam.Builder()
                        .setEnableShowRecent(true)
                        .setRecentFunctionMenus(recentFunctionMenus)
                        .addChoosedChannelData(mChoosedChannel)
                        .addChoosedMemberData(mChoosedMember)
                        .setTitleName(activity.getString(R.string.search_contact_pick_title))
                        .addForcePickIdInfo(list)
                        .setDynamicDataSource(DIMDynamicContactDataHelper.INSTANCE.getLatestConversationData())
                        .setSearchTypes(searchTypeList)
                        .setCountAsConversation(true)
                        .maxCount(maxCount)
                        .build())
                .startPick((user, members, channels) -> {
                    // The picker's first list is departments, named user here, and it is passed
                    // along only to be dropped.
                    onChannelsPicked(callback, user, members, channels);
                });

    }

    /**
     * The department list from the picker is ignored; only members and channels are forwarded.
     */
    private void onChannelsPicked(PickChannelCallback callback, List<Department> departments, List<? extends Member> mMemberData,
                                  List<? extends Channel> channels) {
        List<com.didi.comlab.horcrux.search.contact.SearchChannel> searchChannels = new ArrayList<>();
        for (Channel channel : channels) {
            searchChannels.add(toSearchChannel(channel));
        }
        List<SearchMember> searchMembers = new ArrayList<>();
        for (Member member : mMemberData) {
            searchMembers.add(toSearchMember(member));
        }
        callback.onContactPicked(searchMembers, searchChannels);
    }

    /**
     * This variant searches members only, turns off department picking and recent items, and
     * reports just members to the callback.
     */
    @Override
    public void startPickMembers(Activity activity, int maxCount, List<? extends SearchMember> selectedMembers, PickMemberCallback callback) {
        List<Member> mChoosedMember = new ArrayList<>();
        List<String> list = new ArrayList<>();
        List<String> searchTypeList = new ArrayList<>();
        searchTypeList.add("SEARCH_TYPE_MEMBER");

        if (selectedMembers != null) {
            for (SearchMember searchMember : selectedMembers) {
                mChoosedMember.add(toMember(searchMember));
            }
        }
        String userName = TeamContext.current().getSelf().name;
        if (userName != null) {
            list.add(userName);
        }
        ContactPicker.Companion.from((AppCompatActivity) activity)
                .withParams(new PickParam.Builder()
                        .setSearchTypes(searchTypeList)
                        .maxCount(maxCount)
                        .setEnablePickDepartment(false)
                        .setTitleName(activity.getString(R.string.title_choose_contacts))
                        .addChoosedMemberData(mChoosedMember)
                        .setEnableShowRecent(false)
                        .addForcePickIdInfo(list)
                        .build())
                .startPick((user, members, dimChannel) -> {
                    onMembersPicked(callback, user, members, dimChannel);
                });

    }

    /**
     * Departments and channels from the picker are both dropped; only members are converted and
     * reported.
     */
    private void onMembersPicked(PickMemberCallback callback, List<Department> departments, List<? extends Member> members,
                                 List<? extends Channel> channels) {

        List<SearchMember> searchMembers = new ArrayList<>();
        for (Member member : members) {
            searchMembers.add(toSearchMember(member));
        }
        callback.onMemberPicked(searchMembers);
    }

    /**
     * Copies every field directly. getId becomes the SearchMember's id, which after a round trip
     * through toMember equals the uid.
     */
    private SearchMember toSearchMember(Member member) {
        return new SearchMember(
                member.getId(),
                member.getAvatar(),
                member.getUserName(),
                member.getNickName(),
                member.getJob(),
                member.getEmail(),
                member.getDepartInfo(),
                member.isManager(),
                member.isMember(),
                member.getUid()
        );
    }

    private com.didi.comlab.horcrux.search.contact.SearchChannel toSearchChannel(Channel channel) {
        return new com.didi.comlab.horcrux.search.contact.SearchChannel(
                channel.getId(),
                channel.getAvatar(),
                channel.getName(),
                channel.getInfo()
        );
    }

    /**
     * The uid fills both the first id slot and the later uid slot. An empty string and three false
     * flags fill fields that SearchMember lacks. A SearchMember with id "a" and uid "u" therefore
     * becomes a Member with id "u", and toSearchMember turns it back into id "u".
     */
    private Member toMember(SearchMember searchMember) {
        return new Member(
                searchMember.getUid(),
                searchMember.getAvatar(),
                searchMember.getUserName(),
                searchMember.getNickName(),
                searchMember.getJob(),
                searchMember.getEmail(),
                searchMember.getDepartInfo(),
                "",
                searchMember.isManager(),
                searchMember.isMember(),
                searchMember.getUid(),
                false,
                false,
                false
        );
    }

    /**
     * Maps the same four fields in the same order as toSearchChannel, so channels round-trip
     * unchanged.
     */
    private Channel toChannel(com.didi.comlab.horcrux.search.contact.SearchChannel searchChannel) {
        return new Channel(
                searchChannel.getId(),
                searchChannel.getAvatar(),
                searchChannel.getName(),
                searchChannel.getInfo()
        );
    }

    @Override
    public List<SearchMessageType> getMessageFilterTypes() {

        TeamContext teamContext = TeamContext.current();
        List<SearchMessageType> mSearchMessageTypeList = new ArrayList<>();
        // Missing team context, service info, search config or type list each produce an empty
        // list rather than null.
        if (teamContext == null
                || teamContext.getServiceInfo() == null) {
            return mSearchMessageTypeList;
        }
        ServiceInfoModel.SearchConfigModel searchConfigModel = teamContext.getServiceInfo().getSearch();
        if (searchConfigModel != null) {
            List<ServiceInfoModel.SearchConfigModel.SearchConfigTypeModel> searchConfigTypeModelList = searchConfigModel.getSearchTypes();
            if (searchConfigTypeModelList != null) {

                // Each configured type becomes one filter, kept in configuration order, with its
                // key and its Chinese and English display names.
                for (ServiceInfoModel.SearchConfigModel.SearchConfigTypeModel model : searchConfigTypeModelList) {
                    ServiceInfoModel.SearchConfigModel.SearchConfigTypeModel.SearchConfigTypeNameModel nameModel = model.getName();
                    SearchMessageTypeName searchMessageTypeName = new SearchMessageTypeName(nameModel.getNameZh(), nameModel.getNameEn());
                    SearchMessageType searchMessageType = new SearchMessageType(model.getKey(), searchMessageTypeName);
                    mSearchMessageTypeList.add(searchMessageType);
                }
            }

        }

        return mSearchMessageTypeList;
    }

    @Override
    public Observable<ResultEntity> getGlobalSearchData(String query, String action, String userFacets, String channelFacets, boolean hasMention, String fromFacets, String timeFacets, int addToOrgIds, int page, String low, String high, ChatRecordFilterEx filterEx) {
        // Delegates the query to ChatRecordSearch and unwraps the response with the same
        // error-code rule used for user info.
        return ChatRecordSearch.INSTANCE.searchChatRecords(query, action, userFacets, channelFacets, hasMention, fromFacets, timeFacets, addToOrgIds, page, low, high, filterEx).map(SearchDataSourceImpl::parseSearchResult);
    }

    private static ResultEntity parseSearchResult(DichatResult it) throws Exception {
        ErrorCode errorCode = ErrorCode.valueOf(it.code);
        if (errorCode == ErrorCode.FAIL_CODE || errorCode == ErrorCode.KEY_EXPIRED) {
            throw new ApiException(errorCode, "request_Error");
        }
        // Any code other than the two error codes is accepted, and the payload is cast to
        // ResultEntity without further checks.
        return (ResultEntity) it.result;
    }

}

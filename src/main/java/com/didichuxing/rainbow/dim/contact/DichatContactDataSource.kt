/*
 * Supplies contact data to the contact UI by turning Dichat backend responses and the local
 * joined-channel store into common Member, Channel and Department models. Each remote method asks
 * HttpHelper for the DichatService proxy and narrows the stream to one value with singleOrError.
 * It then unwraps the response envelope with ResultUnwrapper and maps the body through a converter
 * class or an extension function. My-channel data instead comes from the personal Realm of the
 * current team, read when the Single is subscribed. Nothing is fetched until a returned Single is
 * subscribed, and no state is shared between calls.
 */
package com.didichuxing.rainbow.dim.contact

import com.cynolio.droid.model.DeptInfo
import com.didi.comlab.dim.common.contact.core.ContactStaticDataSource
import com.didi.comlab.dim.common.contact.data.model.Channel
import com.didi.comlab.dim.common.contact.data.model.Department
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.dim.common.contact.data.other.ContactDepartmentBean
import com.didi.comlab.dim.common.contact.data.other.ContactSearchBean
import com.didi.comlab.dim.common.contact.data.other.ContactSearchBean.Result
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.search.viewbean.ResultEntity
import com.didichuxing.rainbow.api.DichatService
import com.didichuxing.rainbow.dim.model.ChannelMemberBean
import com.didichuxing.rainbow.dim.model.DeptMember
import com.didichuxing.rainbow.dim.model.DichatFollowBean
import com.didichuxing.rainbow.dim.net.HttpHelper
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class DichatContactDataSource : ContactStaticDataSource {

    companion object {}

    override fun getMyChannelData(): Single<List<Channel>> {
        // The shared subscriber object reads the database afresh on every subscription, so each
        // subscriber gets its own snapshot.
        return Single.create(MyChannelSubscriber)
    }

    override fun getChannelMemberById(id: String?): Single<List<Member>> {
        // A null or empty channel id completes with an empty list without any network call.
        if (id.isNullOrEmpty()) return Single.just(emptyList())
        // Only the first 100 members from offset 0 are requested. subscribeOn moves the request
        // onto the io scheduler, which the other remote methods leave to the caller.
        return HttpHelper.getService(DichatService::class.java)
            .fetchChannelMembersByOut(id, true, 0, 100)
            .singleOrError()
            .subscribeOn(Schedulers.io())
            .map(ResultUnwrapper())
            .map(ChannelMemberConverter(id))
    }

    override fun getDepartmentData(deptId: String, filter: String?): Single<ContactDepartmentBean> {
        // 获取部门数据
        return HttpHelper.getService(DichatService::class.java)
            .getDeptList(deptId, filter)
            .singleOrError()
            .map(ResultUnwrapper())
            .map {
                ContactDepartmentBean().apply {
                    // Each list of the unwrapped body is converted separately: members via
                    // toMember, and the department itself and its children via toDepartment.
                    departMemberInfo = it.departMemberInfo.map { it.toMember() }
                    departmentInfo = it.departmentInfo.map { it.toDepartment() }
                    subDepartmentInfo = it.subDepartmentInfo.map { it.toDepartment() }
                }
            }
    }

    override fun getFollowMemberData(teamId: String?, offset: Int?, limit: Int?): Single<List<Member>> {
        // 获取关注数据
        if (offset == null || limit == null) {
            // A missing offset or limit fails the Single at once, before any request is built.
            return Single.error(Throwable("can not get offset and limit!"))
        }
        return HttpHelper.getService(DichatService::class.java)
            .getFollowSbd(teamId, offset, limit)
            .singleOrError()
            .map(ResultUnwrapper())
            .map(FollowMemberConverter(teamId))
    }

    override fun getSearchData(
        types: MutableList<String>,
        teamId: String?,
        keyword: String,
        offset: Int,
        limit: Int,
        preTag: String,
        postTag: String
    ): Single<ContactSearchBean> {
        // Types are mapped to backend search categories and joined with commas. An unknown type
        // becomes an empty entry, so [SEARCH_TYPE_MEMBER, other] yields "user_rainbow,".
        val typeString = types.joinToString(",") { type ->
            when (type) {
                "SEARCH_TYPE_MEMBER" -> "user_rainbow"
                "SEARCH_TYPE_CHANNEL" -> "mygroup"
                "SEARCH_TYPE_DIDI_ACCOUNT" -> "official_account"
                else -> ""
            }
        }
        return HttpHelper.getService(DichatService::class.java)
            .globalSearchChatRecordX(typeString, keyword, offset, limit, preTag, postTag, teamId)
            .singleOrError()
            .map(ResultUnwrapper())
            .map(SearchResultConverter(teamId))
    }

    /**
     * Null nickname, job and email become empty strings, and two further positional slots are
     * always empty.
     */
    private fun DeptMember.toMember() = Member(
        ldap,
        avatar,
        userName,
        nickName ?: "",
        job ?: "",
        email ?: "",
        "",
        "",
        isManager,
        isMember,
        uid
    )

    private fun DeptInfo.toDepartment() = Department(deptId, name, count)

    /**
     * Reads joined channels from the current team's personal Realm. use closes the Realm after the
     * list is built, so only newly built Channel objects leave the block.
     */
    internal object MyChannelSubscriber : SingleOnSubscribe<List<Channel>> {

        override fun subscribe(emitter: SingleEmitter<List<Channel>>) {
            // With no current team the Single fails with an error.
            TeamContext.current()?.let {
                val channels = it.personalRealm().use {
                    ChannelHelper
                        .fetchJoinedChannels(it)
                        .map { Channel(it.vchannelId, it.avatarUrl ?: "", it.name ?: "", "") }
                        .toMutableList()
                }
                emitter.onSuccess(channels)
            } ?: emitter.onError(IllegalStateException("no current team"))
        }
    }

    internal class SearchResultConverter(private val teamId: String?) :
        Function<ResultEntity, ContactSearchBean> {

        /**
         * Each result section stays null when its group or its items list is null. Otherwise it is
         * wrapped in Result with the group's loosen flag, which defaults to false.
         */
        override fun apply(entity: ResultEntity): ContactSearchBean {
            val contactSearch = ContactSearchBean()
            contactSearch.members = entity.users?.let {
                it.items?.let { list ->
                    Result(list.map {
                        // Department names are joined with a dash, so departments A and B give
                        // "A-B". A missing list gives an empty string.
                        Member(
                            it.name,
                            it.avatarUrl, it.fullName, it.nickname, "", it.email
                                ?: "", it.getDepartmentInfo()?.joinToString("-") { "${it.name}" } ?: "",
                            teamId ?: "",
                            it.isManager(),
                            it.isMember(),
                            it.id
                        )
                    }, entity.users?.loosen ?: false)
                }
            }
            contactSearch.didiAccount = entity.officialAccounts?.let {
                it.items?.let { list ->
                    Result(list.map {
                        // Official accounts reuse fullName for two slots and set only uid by name,
                        // leaving the remaining Member parameters at their defaults.
                        Member(
                            it.name,
                            it.avatarUrl,
                            it.fullName,
                            it.fullName,
                            uid = it.id
                        )
                    }, entity.officialAccounts?.loosen ?: false)
                }
            }
            contactSearch.channels = entity.channels?.let {
                it.items?.let { list ->
                    Result(list.map {
                        Channel(
                            it.vchannel_id,
                            it.avatar_url,
                            "${it.name}(${it.member_count})",
                            it.getContent()

                        )
                    }, entity.channels?.loosen ?: false)
                }
            }
            return contactSearch
        }
    }

    internal class FollowMemberConverter(private val teamId: String?) :
        Function<List<DichatFollowBean>, List<Member>> {

        /**
         * Each follow record becomes one Member in the same order. A null teamId is stored as an
         * empty string.
         */
        override fun apply(list: List<DichatFollowBean>): List<Member> {
            return list.map {
                Member(
                    it.ldap,
                    it.avatar,
                    it.fullname,
                    it.nickname ?: "",
                    it.job ?: "",
                    it.email,
                    it.departInfo,
                    teamId ?: "",
                    it.isManager,
                    it.isMember,
                    it.id
                )
            }.toList()
        }
    }

    internal class ChannelMemberConverter(private val channelId: String?) :
        Function<List<ChannelMemberBean>, List<Member>> {

        override fun apply(list: List<ChannelMemberBean>): List<Member> {
            // Channel members get both flags set to false and carry isAdmin as an extra twelfth
            // argument. The channel id takes the slot the other converters fill with teamId.
            return list.map {
                Member(
                    it.name,
                    it.avatarUrl,
                    it.fullname,
                    it.nickname,
                    "",
                    it.email,
                    "",
                    channelId ?: "",
                    false,
                    false,
                    it.id,
                    it.isAdmin
                )
            }.toList()
        }
    }

}

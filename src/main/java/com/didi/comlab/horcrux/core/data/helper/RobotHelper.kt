/*
 * Stores and looks up Robot records in Realm by id or by vchannelId. Reads return the first match,
 * a count, live results or an unfinished query. Most writes join a transaction the caller already
 * has open, or open their own, so they can be called either way. Two merge methods copy profile
 * fields from a User or a UserModel onto the robot with that id, creating it if none exists.
 */
package com.didi.comlab.horcrux.core.data.helper

import com.didi.comlab.horcrux.core.data.json.UserModel
import com.didi.comlab.horcrux.core.data.personal.model.Robot
import com.didi.comlab.horcrux.core.data.personal.model.User
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.RealmResults

object RobotHelper {

    /**
     * No sort is applied, so if a channel has several robots, this query does not fix which one is
     * returned.
     */
    fun fetchByVid(realm: Realm, vchannelId: String): com.didi.comlab.horcrux.core.data.personal.model.Robot? {
        return realm.where(Robot::class.java).equalTo("vchannelId", vchannelId).findFirst()
    }

    /**
     * A null id returns null without running a query.
     */
    fun fetchById(realm: Realm, id: String?): Robot? {
        return id?.let { realm.where(Robot::class.java).equalTo("id", it).findFirst() }
    }

    /**
     * executeTransaction is called with no isInTransaction check, so this cannot be used while the
     * realm is already in a write transaction.
     */
    fun saveOrUpdateRobots(realm: Realm, members: List<Robot>) {
        realm.executeTransaction { it.copyToRealmOrUpdate(members) }
    }

    /**
     * count() returns a Long, which is narrowed to Int here.
     */
    fun getRobotsCountByVid(realm: Realm, vchannnelId: String): Int {
        return realm.where(Robot::class.java).equalTo("vchannelId", vchannnelId).count().toInt()
    }

    fun findRobotsByVid(realm: Realm, vchannnelId: String): RealmResults<Robot> {
        return realm.where(Robot::class.java).equalTo("vchannelId", vchannnelId).findAll()
    }

    /**
     * The filters are ANDed together, and null or empty lists add no condition. For example, ids
     * [a, b] with excludeIds [b] matches only robot a in the channel. The caller runs the query.
     */
    fun getRobotQuery(realm: Realm, vchannelId: String, ids: ArrayList<String>? = null, excludeIds: ArrayList<String>? = null): RealmQuery<Robot> {
        val query = realm.where(Robot::class.java)
        ids?.let { if (it.isNotEmpty()) query.`in`("id", it.toTypedArray()) }
        excludeIds?.let { if (it.isNotEmpty()) query.not().`in`("id", it.toTypedArray()) }
        return query.equalTo("vchannelId", vchannelId)
    }

    fun createOrUpdate(realm: Realm, robotModel: Robot) {
        // Realm does not allow nested write transactions, so this reuses the caller's transaction
        // when one is open.
        if (realm.isInTransaction) {
            realm.insertOrUpdate(robotModel)
        } else {
            realm.executeTransaction {
                realm.insertOrUpdate(robotModel)
            }
        }
    }

    fun insertOrUpdateNecessaryField(realm: Realm, user: User) {
        val robot = fetchById(realm, user.id)
        // Only a new robot gets robotType; the update branch leaves it as stored.
        if (robot == null) {
            val robot = Robot().apply {
                id = user.id
                avatarUrl = user.avatarUrl
                robotType = user.robotType
                name = user.name
                fullname = user.fullname
                nickname = user.nickname
                lastModified = user.lastModified
            }
            createOrUpdate(realm, robot)
        } else {
            // With a stored lastModified of 100, an incoming 90 is ignored, while 100 or 0 is
            // applied. A value of 0 always overwrites, and 0 then becomes the stored value.
            if (user.lastModified == 0L || user.lastModified >= robot.lastModified) {
                // robot is a managed object, so its setters must run inside a write transaction.
                if (realm.isInTransaction) {
                    robot.apply {
                        avatarUrl = user.avatarUrl
                        name = user.name
                        fullname = user.fullname
                        nickname = user.nickname
                        lastModified = user.lastModified
                    }
                } else {
                    realm.executeTransaction {
                        robot.apply {
                            avatarUrl = user.avatarUrl
                            name = user.name
                            fullname = user.fullname
                            nickname = user.nickname
                            lastModified = user.lastModified
                        }
                    }
                }
            }
        }
    }

    fun insertOrUpdateRequiredFields(realm: Realm, id: String, userModel: UserModel) {
        // Runs on a background realm; only the transaction's own realm may be used inside
        realm.executeTransactionAsync { r ->
            val robot = fetchById(r, id)
            // The lookup uses the id parameter, but a new row takes its id from userModel.id.
            if (robot == null) {
                val robotToSave = Robot().apply {
                    this.id = userModel.id
                    this.name = userModel.name
                    this.nickname = userModel.nickname
                    this.fullname = userModel.fullname
                    this.avatarUrl = userModel.avatarUrl
                    this.lastModified = userModel.lastModified
                }
                r.insertOrUpdate(robotToSave)
            } else {
                // Only non-empty incoming values replace stored ones. lastModified is copied every
                // time, with no age check, unlike insertOrUpdateNecessaryField.
                if (userModel.name.isNotEmpty()) robot.name = userModel.name
                if (!userModel.fullname.isNullOrEmpty()) robot.fullname = userModel.fullname
                if (!userModel.nickname.isNullOrEmpty()) robot.nickname = userModel.nickname
                if (!userModel.avatarUrl.isNullOrEmpty()) robot.avatarUrl = userModel.avatarUrl
                robot.lastModified = userModel.lastModified
            }
        }
    }
}

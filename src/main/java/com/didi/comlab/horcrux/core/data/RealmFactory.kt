/*
 * Opens encrypted Realm databases: one global database and one per user, each tied to a schema
 * module and its migration. Call initialize before requesting any instance. createRealmInstance
 * builds a configuration and opens it. When the open throws one of the caught errors, retryCreate
 * deletes the database, flags this in GlobalPreference and tries again, ending the process once
 * the retry limit is reached.
 */
package com.didi.comlab.horcrux.core.data

import android.content.Context
import android.util.Base64

import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.core.data.global.GlobalModule
import com.didi.comlab.horcrux.core.data.migration.HorcruxRealmMigration
import com.didi.comlab.horcrux.core.data.migration.factory.GlobalMigrationCategoryCreator
import com.didi.comlab.horcrux.core.data.migration.factory.PersonalMigrationCategoryCreator
import com.didi.comlab.horcrux.core.data.personal.PersonalModule
import com.didi.comlab.horcrux.core.preference.GlobalPreference

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.exceptions.RealmError
import io.realm.exceptions.RealmFileException
import io.realm.exceptions.RealmMigrationNeededException

import kotlin.system.exitProcess

object RealmFactory {
    private const val GLOBAL_REALM_NAME = "horcrux_global_realm"
    private const val KEY_SEED = "<REALM_KEY_SEED>"
    private const val MAX_RETRY_TIME = 2
    private const val encodeMode = Base64.URL_SAFE or Base64.NO_WRAP

    /**
     * The key is computed once, when the object initializes, and is shared by every configuration,
     * so all databases opened here use the same key.
     */
    private val key = generateKey()

    private val globalModuleMigration = HorcruxRealmMigration(GlobalMigrationCategoryCreator())
    private val personalModuleMigration = HorcruxRealmMigration(PersonalMigrationCategoryCreator())

    private val mLogger = DIMLogger.getLogger(javaClass)

    fun initialize(context: Context) {
        mLogger.i("Initializing RealmFactory")
        Realm.init(context)
    }

    // Derives the 64-byte encryption key by Base64-encoding the seed until it is long enough.
    private fun generateKey(): ByteArray {
        var key = Base64.encode(KEY_SEED.toByteArray(), encodeMode)
        // Each pass Base64-encodes the previous output, which grows it by about a third. The loop
        // stops once at least 64 bytes exist, and the copy trims the result to exactly 64.
        while (key.size < 64) {
            key = Base64.encode(key, encodeMode)
        }
        return key.copyOfRange(0, 64)
    }

    // The name is Base64-encoded twice to get a file-safe realm name.
    private fun generateRealmName(userID: String): String {
        // A two-byte id becomes four characters after the first pass and eight after the second,
        // and then .realm is appended.
        val base64Name = Base64.encodeToString(userID.toByteArray(), encodeMode)
        return Base64.encodeToString(base64Name.toByteArray(), encodeMode) + ".realm"
    }

    private fun createConfiguration(userId: String, module: Any, inMemory: Boolean): RealmConfiguration {
        // Only these two module types are accepted, and the module selects both the migration and
        // the schema version. Because this runs outside the try in createRealmInstance, the
        // IllegalArgumentException reaches the caller and is never retried.
        val migration = when(module) {
            is GlobalModule -> globalModuleMigration
            is PersonalModule -> personalModuleMigration
            else -> throw IllegalArgumentException("Realm module type error: $module")
        }
        return RealmConfiguration.Builder()
                .schemaVersion(migration.latestSchemaVersion)
                .name(userId)
                .modules(module)
                .migration(migration)
                .allowWritesOnUiThread(true)
                .apply { if (inMemory) inMemory().name("${userId}_inMemory") }
                .encryptionKey(key)
                .build()
    }

    internal fun createRealmInstance(userId: String, module: Any, inMemory: Boolean, retryTime: Int = 0): Realm {
        val configuration = createConfiguration(userId, module, inMemory)
        // Only the exception types caught below trigger delete and retry; any other throwable
        // propagates to the caller.
        return try {
            // The instance counts are only logged and do not affect whether the open goes ahead.
            val globalCount = Realm.getGlobalInstanceCount(configuration)
            val localCount = Realm.getLocalInstanceCount(configuration)
            mLogger.i("Create Realm Instance with $globalCount Global instances and $localCount Local instances opened")
            Realm.getInstance(configuration)
        } catch (e: IllegalStateException) {
            // The first open runs with retryTime 0, so a failure here passes 1 to retryCreate.
            retryCreate(configuration, e, userId, module, inMemory, retryTime + 1)
        } catch (e: IllegalArgumentException) {
            retryCreate(configuration, e, userId, module, inMemory, retryTime + 1)
        } catch (e: RealmFileException) {
            mLogger.e("Create Realm instance catch RealmFileException: $e, ${e.kind}")
            retryCreate(configuration, e, userId, module, inMemory, retryTime + 1)
        } catch (e: RealmMigrationNeededException) {
            retryCreate(configuration, e, userId, module, inMemory, retryTime + 1)
        } catch (e: RealmError) {
            retryCreate(configuration, e, userId, module, inMemory, retryTime + 1)
        }
    }

    private fun retryCreate(configuration: RealmConfiguration, t: Throwable, userId: String, module: Any, inMemory: Boolean, retryTime: Int): Realm {
        mLogger.w("Delete and retry($retryTime) to create Realm instance, cause: $t")
        try {
            // Deletion failures are only logged, so the next attempt still runs. databaseDeleted
            // is set only when deleteRealm returns without throwing.
            Realm.deleteRealm(configuration)
            GlobalPreference.get().databaseDeleted = true
        } catch (ie: Exception) {
            mLogger.e(ie)
        } catch (ie: Error) {
            mLogger.e(ie)
        }
        // With MAX_RETRY_TIME 2: the first open fails and retryCreate(1) deletes and reopens. If
        // that fails too, retryCreate(2) deletes again and then ends the process, so there are at
        // most two open attempts.
        if (retryTime >= MAX_RETRY_TIME) {
            mLogger.e("Create Realm instance failed after $retryTime retries, exit application")
            exitProcess(0)
        }
        return createRealmInstance(userId, module, inMemory, retryTime)
    }

    /**
     * The global database name comes from a fixed constant, encoded the same way as user ids.
     */
    fun getGlobalRealmInstance(): Realm = createRealmInstance(generateRealmName(GLOBAL_REALM_NAME), GlobalModule(), false)

    fun getPersonalRealmInstance(userId: String, inMemory: Boolean): Realm {
        // Each user id maps to its own database name, and inMemory changes only the storage mode
        // and the name suffix.
        return createRealmInstance(generateRealmName(userId), PersonalModule(), inMemory)
    }
}

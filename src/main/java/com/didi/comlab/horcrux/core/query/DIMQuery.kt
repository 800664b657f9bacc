/*
 * Builds and runs a query on the current team's personal Realm, forwarding each filter, grouping
 * and sort call to a `RealmQuery` and returning `this` so the calls chain. The constructor takes
 * the Realm from `TeamContext` and starts the query. Each builder method stores the query Realm
 * hands back. `findAll` or `findFirst` then runs the query, copies the matches out as detached
 * objects and closes the Realm. So one `DIMQuery` serves a single terminal call, made after all of
 * its conditions have been added.
 */
package com.didi.comlab.horcrux.core.query

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.exception.DIMException
import io.realm.Case
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.Sort
import java.util.Date

/**
 * Typed by the Realm model class whose objects are queried; `cls` only picks the table for `where`
 * and is not kept.
 */
class DIMQuery<T: RealmModel>(cls: Class<T>) {

    /**
     * A `var` because every builder method replaces it with the query that the Realm call returns.
     */
    private var mQuery: RealmQuery<T>
    /**
     * Owned by this query alone and closed by whichever terminal method runs, so callers must not
     * close it themselves.
     */
    private val mRealm: Realm

    init {
        // Fails fast with `FIELD_REQUIRED_IS_NULL` when there is no current team context or it
        // yields no personal Realm, so no instance ever exists without an open Realm.
        mRealm = TeamContext.current()?.personalRealm()?: throw DIMException(DIMException.FIELD_REQUIRED_IS_NULL, "Cannot create DIMQuery, TeamContext is null!")
        mQuery = mRealm.where(cls)
    }

    /**
     * Public methods
     */

    fun equalTo(field: String, value: String): DIMQuery<T> {
        // Uses Realm's default case-sensitive string match; use `like` or `contains` with
        // `sensitive = false` for a case-insensitive test.
        mQuery = mQuery.equalTo(field, value)
        return this
    }

    fun equalTo(field: String, value: Int): DIMQuery<T> {
        mQuery = mQuery.equalTo(field, value)
        return this
    }

    fun equalTo(field: String, value: Short): DIMQuery<T> {
        mQuery = mQuery.equalTo(field, value)
        return this
    }

    fun equalTo(field: String, value: Float): DIMQuery<T> {
        mQuery = mQuery.equalTo(field, value)
        return this
    }

    fun equalTo(field: String, value: Double): DIMQuery<T> {
        mQuery = mQuery.equalTo(field, value)
        return this
    }

    fun equalTo(field: String, value: Long): DIMQuery<T> {
        mQuery = mQuery.equalTo(field, value)
        return this
    }

    fun equalTo(field: String, value: Byte): DIMQuery<T> {
        mQuery = mQuery.equalTo(field, value)
        return this
    }

    /**
     * Matches a binary field whose stored bytes equal `value`.
     */
    fun equalTo(field: String, value: ByteArray): DIMQuery<T> {
        mQuery = mQuery.equalTo(field, value)
        return this
    }

    fun equalTo(field: String, value: Date) : DIMQuery<T> {
        mQuery = mQuery.equalTo(field, value)
        return this
    }


    /**
     * Excludes rows whose field equals `value`. Like the `equalTo` overloads, it covers string,
     * numeric, byte array and date fields.
     */
    fun notEqualTo(field: String, value: String): DIMQuery<T> {
        mQuery = mQuery.notEqualTo(field, value)
        return this
    }

    fun notEqualTo(field: String, value: Int): DIMQuery<T> {
        mQuery = mQuery.notEqualTo(field, value)
        return this
    }

    fun notEqualTo(field: String, value: Short): DIMQuery<T> {
        mQuery = mQuery.notEqualTo(field, value)
        return this
    }

    fun notEqualTo(field: String, value: Float): DIMQuery<T> {
        mQuery = mQuery.notEqualTo(field, value)
        return this
    }

    fun notEqualTo(field: String, value: Double): DIMQuery<T> {
        mQuery = mQuery.notEqualTo(field, value)
        return this
    }

    fun notEqualTo(field: String, value: Long): DIMQuery<T> {
        mQuery = mQuery.notEqualTo(field, value)
        return this
    }

    fun notEqualTo(field: String, value: Byte): DIMQuery<T> {
        mQuery = mQuery.notEqualTo(field, value)
        return this
    }

    fun notEqualTo(field: String, value: ByteArray): DIMQuery<T> {
        mQuery = mQuery.notEqualTo(field, value)
        return this
    }

    fun notEqualTo(field: String, value: Date): DIMQuery<T> {
        mQuery = mQuery.notEqualTo(field, value)
        return this
    }

    /**
     * The range comparisons from here through `lessThanOrEqualTo` exist only for Int, Float,
     * Double, Long and Date, the types Realm can order.
     */
    fun greaterThan(field: String, value: Int): DIMQuery<T> {
        mQuery = mQuery.greaterThan(field, value)
        return this
    }

    fun greaterThan(field: String, value: Float): DIMQuery<T> {
        mQuery = mQuery.greaterThan(field, value)
        return this
    }

    fun greaterThan(field: String, value: Double): DIMQuery<T> {
        mQuery = mQuery.greaterThan(field, value)
        return this
    }

    fun greaterThan(field: String, value: Long): DIMQuery<T> {
        mQuery = mQuery.greaterThan(field, value)
        return this
    }

    fun greaterThan(field: String, value: Date): DIMQuery<T> {
        mQuery = mQuery.greaterThan(field, value)
        return this
    }
    
    
    fun greaterThanOrEqualTo(field: String, value: Int): DIMQuery<T> {
        mQuery = mQuery.greaterThanOrEqualTo(field, value)
        return this
    }

    fun greaterThanOrEqualTo(field: String, value: Float): DIMQuery<T> {
        mQuery = mQuery.greaterThanOrEqualTo(field, value)
        return this
    }

    fun greaterThanOrEqualTo(field: String, value: Double): DIMQuery<T> {
        mQuery = mQuery.greaterThanOrEqualTo(field, value)
        return this
    }

    fun greaterThanOrEqualTo(field: String, value: Long): DIMQuery<T> {
        mQuery = mQuery.greaterThanOrEqualTo(field, value)
        return this
    }

    fun greaterThanOrEqualTo(field: String, value: Date): DIMQuery<T> {
        mQuery = mQuery.greaterThanOrEqualTo(field, value)
        return this
    }


    fun lessThan(field: String, value: Int): DIMQuery<T> {
        mQuery = mQuery.lessThan(field, value)
        return this
    }

    fun lessThan(field: String, value: Float): DIMQuery<T> {
        mQuery = mQuery.lessThan(field, value)
        return this
    }

    fun lessThan(field: String, value: Double): DIMQuery<T> {
        mQuery = mQuery.lessThan(field, value)
        return this
    }

    fun lessThan(field: String, value: Long): DIMQuery<T> {
        mQuery = mQuery.lessThan(field, value)
        return this
    }

    fun lessThan(field: String, value: Date): DIMQuery<T> {
        mQuery = mQuery.lessThan(field, value)
        return this
    }


    fun lessThanOrEqualTo(field: String, value: Int): DIMQuery<T> {
        mQuery = mQuery.lessThanOrEqualTo(field, value)
        return this
    }

    fun lessThanOrEqualTo(field: String, value: Float): DIMQuery<T> {
        mQuery = mQuery.lessThanOrEqualTo(field, value)
        return this
    }

    fun lessThanOrEqualTo(field: String, value: Double): DIMQuery<T> {
        mQuery = mQuery.lessThanOrEqualTo(field, value)
        return this
    }

    fun lessThanOrEqualTo(field: String, value: Long): DIMQuery<T> {
        mQuery = mQuery.lessThanOrEqualTo(field, value)
        return this
    }

    fun lessThanOrEqualTo(field: String, value: Date): DIMQuery<T> {
        mQuery = mQuery.lessThanOrEqualTo(field, value)
        return this
    }

    /**
     * `sensitive` chooses the Realm `Case`. For example, `oneOf("name", arrayOf("Bob", "ann"),
     * false)` also matches "bob" and "ANN", while the default `true` requires exact case.
     */
    fun oneOf(field: String, values: Array<String>, sensitive: Boolean = true): DIMQuery<T> {
        mQuery = mQuery.`in`(field, values, if (sensitive) Case.SENSITIVE else Case.INSENSITIVE)
        return this
    }

    /**
     * Non-string `in` overloads take no case flag; a row matches when its field equals any element
     * of `values`.
     */
    fun oneOf(field: String, values: Array<Double>): DIMQuery<T> {
        mQuery = mQuery.`in`(field, values)
        return this
    }

    fun oneOf(field: String, values: Array<Float>): DIMQuery<T> {
        mQuery = mQuery.`in`(field, values)
        return this
    }

    fun oneOf(field: String, values: Array<Long>): DIMQuery<T> {
        mQuery = mQuery.`in`(field, values)
        return this
    }

    fun oneOf(field: String, values: Array<Date>): DIMQuery<T> {
        mQuery = mQuery.`in`(field, values)
        return this
    }

    fun oneOf(field: String, values: Array<Short>): DIMQuery<T> {
        mQuery = mQuery.`in`(field, values)
        return this
    }

    fun oneOf(field: String, values: Array<Boolean>): DIMQuery<T> {
        mQuery = mQuery.`in`(field, values)
        return this
    }

    fun oneOf(field: String, values: Array<Byte>): DIMQuery<T> {
        mQuery = mQuery.`in`(field, values)
        return this
    }

    /**
     * Substring match. With `sensitive = false`, `contains("title", "ab")` also matches "xABy".
     */
    fun contains(field: String, value: String, sensitive: Boolean = true) : DIMQuery<T> {
        mQuery = mQuery.contains(field, value, if (sensitive) Case.SENSITIVE else Case.INSENSITIVE)
        return this
    }

    /**
     * Prefix match; the case rule is the same as in `contains`.
     */
    fun beginsWith(field: String, value: String, sensitive: Boolean = true) : DIMQuery<T> {
        mQuery = mQuery.beginsWith(field, value, if (sensitive) Case.SENSITIVE else Case.INSENSITIVE)
        return this
    }

    /**
     * Suffix match; the case rule is the same as in `contains`.
     */
    fun endsWith(field: String, value: String, sensitive: Boolean = true) : DIMQuery<T> {
        mQuery = mQuery.endsWith(field, value, if (sensitive) Case.SENSITIVE else Case.INSENSITIVE)
        return this
    }

    /**
     * Realm's `like` treats `*` as any run of characters and `?` as exactly one. For example,
     * "a*c" matches "abc" and "ac", and "a?c" matches only "abc".
     */
    fun like(field: String, value: String, sensitive: Boolean = true) : DIMQuery<T> {
        mQuery = mQuery.like(field, value, if (sensitive) Case.SENSITIVE else Case.INSENSITIVE)
        return this
    }


    /**
     * Keeps one object per distinct value of `field` in the results.
     */
    fun distinct(field: String): DIMQuery<T> {
        mQuery = mQuery.distinct(field)
        return this
    }

    fun sort(field: String, ascending: Boolean): DIMQuery<T> {
        // `true` maps to `Sort.ASCENDING` and `false` to `Sort.DESCENDING`; the sort is applied
        // when a terminal method runs.
        mQuery = mQuery.sort(field, if (ascending) Sort.ASCENDING else Sort.DESCENDING)
        return this
    }



    /**
     * Opens a parenthesis that a later `endGroup` must close. For example, `equalTo("a",
     * 1).beginGroup().equalTo("b", 2).or().equalTo("c", 3).endGroup()` means a == 1 AND (b == 2 OR
     * c == 3).
     */
    fun beginGroup(): DIMQuery<T> {
        mQuery = mQuery.beginGroup()
        return this
    }

    fun endGroup(): DIMQuery<T> {
        mQuery = mQuery.endGroup()
        return this
    }

    /**
     * Joins only the previous condition and the next one with OR. Conditions with neither `or` nor
     * `and` between them are combined with AND.
     */
    fun or(): DIMQuery<T> {
        mQuery = mQuery.or()
        return this
    }

    fun and(): DIMQuery<T> {
        mQuery = mQuery.and()
        return this
    }


    /**
     * Returns a plain list that stays usable after the Realm is closed. After this call the
     * query's Realm is closed, so the same `DIMQuery` is not run again.
     */
    fun findAll(): List<T> {
        val results: RealmResults<T> = mQuery.findAll()
        // With no matches the Realm is closed and an empty list returned without copying anything.
        return if (results.isEmpty()) {
            mRealm.close()
            emptyList()
        }  else {
            // Copying must happen before `close`, because managed `RealmResults` can no longer be
            // read once their Realm is closed.
            val copyResults = mRealm.copyFromRealm(results)
            mRealm.close()
            copyResults
        }

    }


    /**
     * Returns the first match (after any `sort`) as a detached copy, or null when nothing matches;
     * either way the Realm ends up closed.
     */
    fun findFirst(): T? {
        val result = mQuery.findFirst()
        return if (result == null) {
            mRealm.close()
            null
        } else {
            // As in `findAll`, the managed object is copied out before closing, so the returned
            // object does not depend on the open Realm.
            val copyResult = mRealm.copyFromRealm(result)
            mRealm.close()
            copyResult
        }

    }
}

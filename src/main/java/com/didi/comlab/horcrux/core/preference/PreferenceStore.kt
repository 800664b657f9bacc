/*
 * Wraps one named SharedPreferences file with typed get and put helpers. Every write calls commit,
 * which blocks until the value is stored, and this is why the ApplySharedPref lint check is
 * suppressed. Getters without an explicit default return -1 for numbers, null for strings, false
 * for booleans and an empty set for string sets.
 */
package com.didi.comlab.horcrux.core.preference

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

@SuppressLint("ApplySharedPref")
open class PreferenceStore(context: Context, name: String, mode: Int = Context.MODE_PRIVATE) {

    private val mPreference = context.getSharedPreferences(name,mode)

    fun putInt(key: String, i: Int) {
        mPreference.edit().putInt(key, i).commit()
    }

    fun getInt(key: String, i: Int = -1) = mPreference.getInt(key, i)

    fun putLong(key: String, l: Long) {
        mPreference.edit().putLong(key, l).commit()
    }

    fun getLong(key: String, l: Long = -1) = mPreference.getLong(key, l)

    fun putString(key: String, s: String?) {
        // Putting null removes the key, so getString then returns its default.
        mPreference.edit().putString(key, s).commit()
    }

    fun getString(key: String, s: String? = null) = mPreference.getString(key, s)

    fun putBoolean(key: String, z: Boolean) {
        mPreference.edit().putBoolean(key, z).commit()
    }

    fun getBoolean(key: String, z: Boolean = false) = mPreference.getBoolean(key, z)

    fun putStringSet(key: String, value: Set<String>) {
        mPreference.edit().putStringSet(key, value).commit()
    }

    fun getStringSet(key: String, defValue: Set<String> = LinkedHashSet()) = mPreference.getStringSet(key, defValue)
        ?: LinkedHashSet()

    fun clear() {
        // Removes every key in this file only. Later reads return the getters' defaults.
        mPreference.edit().clear().commit()
    }

}

/*
 * Finds the LanguagePack whose languageKey equals key, or null when the key is null or empty or
 * when nothing matches.
 */
package com.didi.comlab.horcrux.core.data.helper

import com.didi.comlab.horcrux.core.data.personal.model.LanguagePack

import io.realm.Realm

object LanguagePackHelper {

    fun fetchLanguageByKey(realm: Realm, key: String?) =
            if (key.isNullOrEmpty()) null else realm.where(LanguagePack::class.java).equalTo(LanguagePack::languageKey.name, key).findFirst()
}

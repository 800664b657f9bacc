/*
 * Marker annotation with no members; SOURCE retention keeps it out of compiled class files.
 */
package com.didi.comlab.horcrux.search.utils

@Retention(AnnotationRetention.SOURCE)
annotation class PreferencesMode

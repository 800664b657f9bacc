/*
 * Singleton holding process-wide settings as mutable properties with defaults; any caller can
 * reassign them at runtime.
 */
package com.didi.comlab.horcrux.core

object DIMCoreConfig {
    var VoIPHomeCheck = false
    var improveSync: Boolean = false
    var realmUseExecutorEnabled: Boolean = false
    var needCheckMainThread: Boolean = true
    var cityId: String = ""
    var VoIPConferenceEnable = true
    var VoIPConferenceMaxCount = 50
    var x5WebViewEnabled: Boolean = false
    var dqrEnabled: Boolean = false
}

/*
 * Fallback data source that answers every user-info request at once with FAILED and no data.
 */
package com.didi.comlab.horcrux.openability.configs

import com.didi.comlab.horcrux.openability.enums.AbilityErrorCode
import com.didi.comlab.horcrux.openability.interfaces.AbilityDataSource

class DefaultAbilityDataSource : AbilityDataSource {

    override fun getCurrentUserInfo(block: (AbilityErrorCode, Any?) -> Unit) {
        block(AbilityErrorCode.FAILED, null)

    }

}

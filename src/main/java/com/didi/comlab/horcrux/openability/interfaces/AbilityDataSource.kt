/*
 * Supplies current user info through a callback with an error code and untyped data.
 */
package com.didi.comlab.horcrux.openability.interfaces

import com.didi.comlab.horcrux.openability.enums.AbilityErrorCode

interface AbilityDataSource {


    fun getCurrentUserInfo(block: (AbilityErrorCode, Any?) -> Unit)


}

/*
 * Numeric codes from the HTTP layer and from the code field in response bodies.
 */
package com.didi.comlab.horcrux.core.network.snitch

object ResponseCode {
    const val HTTP_OK = 200
    /**
     * Body-level success code, separate from the transport-level HTTP_OK.
     */
    const val SUCCESS = 0
    const val PARAM_ERROR = 1001
    const val NO_PERMISSION = 1002
    const val NEED_TO_ASSOCIATE_LDAP = 14101
    const val RESOURCE_NOT_EXIST = 1003
    const val SECURITY_ILLEGAL = 4023
    const val TOKEN_EXPIRED = 20
    const val ILLEGAL = 5007
    const val RELOGIN_REQUIRED_1 = 14001
    const val RELOGIN_REQUIRED_2 = 14002
    const val RELOGIN_REQUIRED_3 = 14007
    const val RELOGIN_REQUIRED_4 = 14003
    const val RELOGIN_REQUIRED_5 = 14009
    /**
     * Has the same value as NO_PERMISSION_LOGIN, so a check by value cannot tell the two apart.
     */
    const val RELOGIN_REQUIRED_6 = 14010
    const val NO_PERMISSION_LOGIN = 14010
    const val TRANSLATION_UNSUPPORTED = 10003
}

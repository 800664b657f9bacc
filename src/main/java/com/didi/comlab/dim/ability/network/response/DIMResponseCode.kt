package com.didi.comlab.dim.ability.network.response

object DIMResponseCode {

    const val HTTP_OK = 200
    const val SUCCESS = 0
    /**
     * Business codes are separate from HTTP status codes. The trailing notes give the HTTP status
     * that usually comes with each code.
     */
    const val NO_PERMISSION = 1002  //(http code:401)

    const val RESOURCE_NOT_EXIST = 1003 // http code 404

    const val ILLEGAL = 5007 //(权限不足、TEAMMEMBER、ORG)

    const val TRANSLATION_UNSUPPORTED = 10003 // 暂时不支持翻译

    // http code 400
    const val RELOGIN_REQUIRED_1 = 14001 // 用户未登陆，登录已失效。
    const val RELOGIN_REQUIRED_2 = 14002 //failed to find legal oauth token for current user
    const val RELOGIN_REQUIRED_3 = 14007 //游离于组织之外
    const val RELOGIN_REQUIRED_4 = 14003 //获取不到个人信息

    const val NO_PERMISSION_LOGIN = 14010 //用户无权限


    const val NEED_TO_ASSOCIATE_LDAP = 14101 //需要进行账户关联

    const val PARAM_ERROR = 1001

    const val TOKEN_EXPIRED = 20 //accessToken过期

    const val SECURITY_ILLEGAL = 4023 // 用户未经过安全认证
    const val RELOGIN_REQUIRED_5 = 14009 //group was dismissed

}

package com.didi.comlab.horcrux.openability.enums

/**
 * 能力调用结果: the code and reason that the bridge sends back to the page, and that the
 * ability callbacks receive.
 */
enum class AbilityErrorCode(val code: Int, val reason: String) {
    SUCCESS(0, "success"),

    FAILED(-1, "failed"),

    FAILED_PARAMTERERROR(-2, "parameter error"),

    FAILED_JSONEXCEPTION(-3, "json exception"),

    FAILED_METHOD_NOT_EXIST(-4, "method not exist");
}

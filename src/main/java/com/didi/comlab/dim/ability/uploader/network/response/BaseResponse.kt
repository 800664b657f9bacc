package com.didi.comlab.dim.ability.uploader.network.response

import com.didi.comlab.dim.ability.network.response.DIMBaseResponse

/** The upload service answers in the service's common envelope: code, error, result. */
typealias BaseResponse<T> = DIMBaseResponse<T>

/*
 * Holds a speech-to-text result parsed from JSON, where err_no and error give the status and
 * asr_content holds the recognised text.
 */
package com.didi.comlab.horcrux.core.network.model.response

import com.google.gson.annotations.SerializedName

class TranslateVoiceToTextResponse(@SerializedName("err_no") val errorCode: Int,
                                   @SerializedName("error")val errorMessage: String,
                                   val sid: String,
                                   val concurrency: Int,
                                   val confidence: Int,
                                   @SerializedName("asr_content") val asrContent: String)

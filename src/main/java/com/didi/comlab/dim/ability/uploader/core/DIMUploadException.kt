package com.didi.comlab.dim.ability.uploader.core

/** An upload that failed, with the step's code (4097 and up). */
class DIMUploadException(val code: Int, message: String? = null) : Exception("[$code] ${message ?: ""}")

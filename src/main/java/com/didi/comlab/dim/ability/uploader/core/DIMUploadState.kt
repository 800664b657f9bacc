package com.didi.comlab.dim.ability.uploader.core

/** Where an upload task stands. */
enum class DIMUploadState {
    PENDING,
    IN_PROGRESS,
    COMPLETED,
    ERROR
}

/*
 * Shared constants for the call signalling layer: server endpoints, response status codes, request
 * method names, media types, trigger kinds, media vendor identifiers and the broadcast action for
 * incoming invites.
 */
package com.didi.comlab.quietus

const val HALO_SERVER_HOST = "10.96.238.10"
const val HALO_SERVER_PORT = 10588

const val SERVER_HOST = "10.96.238.10"
const val SERVER_PORT = 10515

/**
 * Status codes use SIP-style numbering, with 1xx provisional, 200 success, and 4xx and 6xx
 * failures.
 */
const val CODE_TRYING = 100
const val CODE_RINGING = 180
const val CODE_OK = 200
const val CODE_DECLINE = 603
const val CODE_BUSY = 486
const val CODE_REQUEST_TIMEOUT = 408
const val CODE_METHOD_NOT_ALLOWED = 485
const val CODE_TEMPORARILY_UNAVAILABLE = 480
const val CODE_REQUEST_TERMINATED = 487

const val METHOD_INVITE = "INVITE"
const val METHOD_CANCEL = "CANCEL"
const val METHOD_BYE = "BYE"
const val METHOD_LOGIN = "LOGIN"
const val METHOD_ACK = "ACK"

const val MEDIA_TYPE_AUDIO = "audio"
const val MEDIA_TYPE_VIDEO = "video"

const val TRIGGER_BY_MANUAL = "manual"
const val TRIGGER_BY_TIMER = "timer"

const val QUIETUS_VENDOR_TYPE_AGORA = "agora"
const val QUIETUS_VENDOR_TYPE_NIM = "nim"
const val QUIETUS_VENDOR_TYPE_TRTC = "trtc"

/**
 * QuietusClient broadcasts this action when a call reaches RINGING.
 */
const val QUIETUS_ACTION_RECEIVE_INVITE = "com.didi.comlab.quietus.action.RECEIVE_INVITE"

/*
 * Per-vendor app ids; MediaEngine hands each one to its matching adapter.
 */
package com.didi.comlab.quietus.vendor

data class SupplierAppID(var agoraAppId: String, var trtcAppId: String)

/*
 * Mutable holder for one transfer_record row, defaulting to empty values.
 */
package com.didi.comlab.dim.ability.uploader.db

class TransferRecord {
    var taskId = ""
    var isCompress = false
    var originalPath = ""
    var compressPath = ""
    var vchannelId = ""
    var fileMD5 = ""
}

/*
 * Carries the fields of one transfer_multipart row: a part's place in the file, its upload ids,
 * eTag and completion state.
 */
package com.didi.comlab.dim.ability.uploader.db

class MultipartRequest {
    var taskId = ""
    var uploadId = ""
    var uploadUrl = ""
    var fileMd5 = ""
    var filePath = ""
    var partNumber = 1
    var offset = 0L
    var eTag = ""
    var totalPartNum = 0
    var isCompleted = false
    var partSize = 0L
    var totalLength = 0L
    var bucket = ""
    var updateTs = 0L
}

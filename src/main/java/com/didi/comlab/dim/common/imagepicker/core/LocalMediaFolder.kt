/*
 * Describes a media grouping with count, cover path, parent paths and bucket name, all mutable
 * with defaults.
 */
package com.didi.comlab.dim.common.imagepicker.core

import java.util.ArrayList

data class LocalMediaFolder(
    var folderType: Int = 0,
    var count: Int = 0,
    var coverImagePath: String = "",
    var parentPaths: ArrayList<String> = ArrayList(),
    var bucketName: String = ""
)

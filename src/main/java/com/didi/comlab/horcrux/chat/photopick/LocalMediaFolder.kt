/*
 * Mutable holder for one media folder: type, item count, cover path, parent paths with indexes,
 * bucket name.
 */
package com.didi.comlab.horcrux.chat.photopick

import java.util.ArrayList

data class LocalMediaFolder(
        var folderType:Int = 0
        ,var count:Int = 0
        ,var coverImagePath: String = ""
        ,var parentPaths:ArrayList<String> = ArrayList()
        ,var indexesOfParentDir: ArrayList<Int> = ArrayList()
        ,var bucketName:String = ""
)

/*
 * Supplies the fixed message-type options for in-channel search, in the order all, file, link,
 * image and video. Each option pairs a key with Chinese and English labels. A fresh list is built
 * on each call.
 */
package com.didi.comlab.horcrux.chat.profile.channel

object InnerSearchDataManager {

    fun getMessageFilterTypes(): List<Type> {
        val list = arrayListOf<Type>()
        list.add(Type("all", TypeName("全部", "All")))
        list.add(Type("file", TypeName("文件", "Files")))
        list.add(Type("link", TypeName("链接", "Links")))
        list.add(Type("image_and_video", TypeName("图片和视频", "Pictures & Videos")))
        return list
    }

    data class Type(val key: String?, val name: TypeName?)
    data class TypeName(val nameZh: String?, val nameEn: String?)
}

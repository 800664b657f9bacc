/*
 * Resolves a drawable resource id for a file attached to a message, in two sizes: a small
 * thumbnail and a larger banner. Six lookup tables, filled once in the init block, map a storage
 * source, a lowercased file extension or a file category to a resource id. For a whole file model,
 * any source other than "internal" is resolved from the source table alone. Otherwise the
 * extension taken from the file name is tried first and the category second. Each size ends in its
 * own default when nothing matches: 0 for the thumbnail path and icon_wenjian_qita for the banner
 * path.
 */
package com.didi.comlab.horcrux.chat.util

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import java.util.Locale

object DIMMessageFileIconHelper {

    /**
     * Thumbnail tables keyed by source, extension and category. All keys are lowercase, so input
     * must be lowercased before lookup; the file-name methods do this and getFileIconByExtension
     * does not.
     */
    private val fileSourceThumbMap = HashMap<String, Int>()
    private val fileExtThumbMap = HashMap<String, Int>()
    private val fileTypeThumbMap = HashMap<String, Int>()

    /**
     * Banner counterparts of the tables above. Their entries differ in places: vsd maps to
     * icon_wenjian_mov for thumbnails but to icon_wenjian_visio here, and only the thumbnail
     * category table has an "all" key.
     */
    private val fileSourceBannerMap = HashMap<String, Int>()
    private val fileExtBannerMap = HashMap<String, Int>()
    private val fileTypeBannerMap = HashMap<String, Int>()

    init {
        fileSourceThumbMap["evernote"] = R.drawable.icon_wenjian_qita
        fileSourceThumbMap["dropbox"] = R.drawable.icon_wenjian_qita
        fileSourceThumbMap["shimo"] = R.drawable.icon_wenjian_qita
        fileSourceThumbMap["other"] = R.drawable.icon_wenjian_qita
        fileSourceThumbMap["quip"] = R.drawable.icon_wenjian_qita

        fileSourceBannerMap["evernote"] = R.drawable.icon_wenjian_qita
        fileSourceBannerMap["dropbox"] = R.drawable.icon_wenjian_qita
        fileSourceBannerMap["shimo"] = R.drawable.icon_wenjian_qita
        fileSourceBannerMap["other"] = R.drawable.icon_wenjian_qita

        fileExtThumbMap["quip"] = R.drawable.icon_wenjian_qita

        fileExtThumbMap["ai"] = R.drawable.icon_wenjian_ai
        fileExtThumbMap["svg"] = R.drawable.icon_wenjian_ai
        fileExtThumbMap["eps"] = R.drawable.icon_wenjian_ai

        fileExtThumbMap["pdf"] = R.drawable.icon_wenjian_pdf

        fileExtThumbMap["psd"] = R.drawable.icon_wenjian_ps

        fileExtThumbMap["pages"] = R.drawable.icon_wenjian_pages
        fileExtThumbMap["key"] = R.drawable.icon_wenjian_keynote
        fileExtThumbMap["sketch"] = R.drawable.icon_wenjian_sketch
        fileExtThumbMap["numbers"] = R.drawable.icon_wenjian_numbers

        fileExtThumbMap["dmg"] = R.drawable.icon_wenjian_app
        fileExtThumbMap["msi"] = R.drawable.icon_wenjian_qita
        fileExtThumbMap["apk"] = R.drawable.icon_wenjian_app

        fileExtThumbMap["db"] = R.drawable.icon_wenjian_database
        fileExtThumbMap["sql"] = R.drawable.icon_wenjian_database

        fileExtThumbMap["ppt"] = R.drawable.icon_wenjian_ppt
        fileExtThumbMap["pptx"] = R.drawable.icon_wenjian_ppt

        fileExtThumbMap["flv"] = R.drawable.icon_wenjian_mov
        fileExtThumbMap["swf"] = R.drawable.icon_wenjian_mov
        fileExtThumbMap["vsd"] = R.drawable.icon_wenjian_mov
        fileExtThumbMap["vsdx"] = R.drawable.icon_wenjian_mov

        fileExtThumbMap["doc"] = R.drawable.icon_wenjian_word
        fileExtThumbMap["docx"] = R.drawable.icon_wenjian_word

        fileExtThumbMap["xls"] = R.drawable.icon_wenjian_xlsx
        fileExtThumbMap["xlsx"] = R.drawable.icon_wenjian_xlsx

        fileExtThumbMap["zip"] = R.drawable.icon_wenjian_zip
        fileExtThumbMap["rar"] = R.drawable.icon_wenjian_zip
        fileExtThumbMap["gz"] = R.drawable.icon_wenjian_zip
        fileExtThumbMap["7z"] = R.drawable.icon_wenjian_zip


        fileExtBannerMap["ai"] = R.drawable.icon_wenjian_ai
        fileExtBannerMap["pdf"] = R.drawable.icon_wenjian_pdf
        fileExtBannerMap["psd"] = R.drawable.icon_wenjian_ps
        fileExtBannerMap["vsd"] = R.drawable.icon_wenjian_visio
        fileExtBannerMap["vsdx"] = R.drawable.icon_wenjian_visio
        fileExtBannerMap["pages"] = R.drawable.icon_wenjian_pages
        fileExtBannerMap["key"] = R.drawable.icon_wenjian_keynote
        fileExtBannerMap["sketch"] = R.drawable.icon_wenjian_sketch
        fileExtBannerMap["numbers"] = R.drawable.icon_wenjian_numbers

        fileExtBannerMap["dmg"] = R.drawable.icon_wenjian_app
        fileExtBannerMap["msi"] = R.drawable.icon_wenjian_qita
        fileExtBannerMap["apk"] = R.drawable.icon_wenjian_app

        fileExtBannerMap["db"] = R.drawable.icon_wenjian_database
        fileExtBannerMap["sql"] = R.drawable.icon_wenjian_database

        fileExtBannerMap["doc"] = R.drawable.icon_wenjian_word
        fileExtBannerMap["docx"] = R.drawable.icon_wenjian_word

        fileExtBannerMap["xls"] = R.drawable.icon_wenjian_xlsx
        fileExtBannerMap["xlsx"] = R.drawable.icon_wenjian_xlsx

        fileExtBannerMap["ppt"] = R.drawable.icon_wenjian_ppt
        fileExtBannerMap["pptx"] = R.drawable.icon_wenjian_ppt

        fileExtBannerMap["zip"] = R.drawable.icon_wenjian_zip
        fileExtBannerMap["rar"] = R.drawable.icon_wenjian_zip
        fileExtBannerMap["gz"] = R.drawable.icon_wenjian_zip
        fileExtBannerMap["7z"] = R.drawable.icon_wenjian_zip

        fileExtBannerMap["flv"] = R.drawable.icon_wenjian_mov
        fileExtBannerMap["swf"] = R.drawable.icon_wenjian_mov

        fileTypeThumbMap["all"] = R.drawable.icon_wenjian_qita
        fileTypeThumbMap["text"] = R.drawable.icon_wenjian_txt
        fileTypeThumbMap["document"] = R.drawable.icon_wenjian_qita
        fileTypeThumbMap["audio"] = R.drawable.icon_wenjian_qita
        fileTypeThumbMap["image"] = R.drawable.horcrux_base_ic_message_image
        fileTypeThumbMap["other"] = R.drawable.icon_wenjian_qita
        fileTypeThumbMap["video"] = R.drawable.icon_wenjian_mov

        fileTypeBannerMap["text"] = R.drawable.icon_wenjian_txt
        fileTypeBannerMap["document"] = R.drawable.icon_wenjian_word
        fileTypeBannerMap["audio"] = R.drawable.icon_wenjian_mov
        fileTypeBannerMap["image"] = R.drawable.horcrux_base_banner_file_image
        fileTypeBannerMap["other"] = R.drawable.icon_wenjian_qita
        fileTypeBannerMap["video"] = R.drawable.icon_wenjian_mov
    }

    /**
     * A null model yields true, because the safe call gives null and null is not equal to
     * "internal". So a missing source counts as external, as does any value other than exactly
     * "internal".
     */
    fun isExternalFile(model: MessageFileModel?): Boolean = "internal" != model?.source

    /**
     * A null or unknown source falls back to the "other" entry. For example, "internal" is not a
     * key, so it gets the "other" icon.
     */
    fun getThumbBySource(source: String?): Int =
            (if (source != null && fileSourceThumbMap.containsKey(source)) fileSourceThumbMap[source]
            else fileSourceThumbMap["other"]) ?: R.drawable.icon_wenjian_qita

    /**
     * Uses the same fallback to the "other" entry as the thumbnail version, so an unlisted source
     * still gets a banner.
     */
    fun getBannerBySource(source: String?): Int? =
            if (source != null && fileSourceBannerMap.containsKey(source)) fileSourceBannerMap[source]
            else fileSourceBannerMap["other"]

    /**
     * Returns null for a null type or a type that is not a key, which lets getFileIcon move on to
     * its 0 default.
     */
    fun getThumbByType(type: String?): Int? = type?.let {
        val res = fileTypeThumbMap[it]
        if (R.drawable.horcrux_base_ic_filter_other == res) {
            fileTypeThumbMap["other"]
        } else {
            res
        }
    }

    /**
     * This table has no "all" key, so "all" yields null here, and getFileBanner falls through to
     * icon_wenjian_qita.
     */
    fun getBannerByType(type: String?): Int? = type?.let {
        val res = fileTypeBannerMap[it]
        if (R.drawable.horcrux_base_ic_filter_other == res) {
            fileTypeBannerMap["other"]
        } else {
            res
        }
    }

    /**
     * Splits on every dot and drops trailing empty pieces, so "a.b.PDF" gives "PDF", looked up as
     * "pdf", and "notes." gives "notes". A name without a dot, such as "README", is looked up
     * whole as "readme" and is not found.
     */
    fun getThumbByFileName(name: String): Int? {
        val parts = name.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Only reached for "" or for names made only of dots. Unlike the banner method, this
        // returns icon_wenjian_qita instead of null, so the category is never consulted for such
        // names.
        if (parts.isEmpty()) {
            return R.drawable.icon_wenjian_qita
        } else {
            val ext = parts[parts.size - 1]
            // Extensions are lowercased with the root locale before lookup. An unknown
            // extension returns null, so callers can fall back to the category.
            return fileExtThumbMap[ext.toLowerCase(Locale.ROOT)]
        }
    }

    fun getBannerByFileName(name: String): Int? {
        val parts = name.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // For "" or "..." the array is empty, and null is returned so callers can fall back to
        // the category.
        val ext = parts.lastOrNull() ?: return null
        // Uses the same root-locale lowercasing as the thumbnail lookup, so "Deck.KEY" resolves
        // through "key".
        return fileExtBannerMap[ext.toLowerCase(Locale.ROOT)]
    }

    /**
     * Never null, because an unknown extension maps to horcrux_base_ic_filter_other. The category
     * is not consulted at all.
     */
    fun getThumbByFileNameWithDefault(name: String): Int? =
            getThumbByFileName(name) ?: R.drawable.horcrux_base_ic_filter_other

    /**
     * This returns the generic icon when neither the extension nor the category resolves, for
     * example when the category is null or not a key.
     */
    fun getFileBanner(name: String, type: String?): Int =
            getBannerByFileName(name) ?: getBannerByType(type) ?: R.drawable.icon_wenjian_qita

    /**
     * The order is extension, then category, then 0. For "clip.mp4" with category "video", mp4 is
     * not an extension key, so the video entry icon_wenjian_mov is returned.
     */
    fun getFileIcon(name: String, type: String?): Int =
            getThumbByFileName(name) ?: getThumbByType(type) ?: 0

    /**
     * External files are resolved by source only, so their name and category are ignored.
     */
    fun getFileBanner(file: MessageFileModel): Int? = if (isExternalFile(file)) {
        getBannerBySource(file.source)
    } else {
        getFileBanner(file.name, file.category)
    }

    /**
     * Mirrors the banner overload: the source decides for external files, and name then category
     * decide for internal ones.
     */
    fun getFileIcon(file: MessageFileModel): Int = if (isExternalFile(file)) {
        getThumbBySource(file.source)
    } else {
        getFileIcon(file.name, file.category)
    }


    /**
     * Looks up the argument exactly as given, with no lowercasing and no dot stripping, so "PDF"
     * or ".pdf" returns 0. Where both tables have the key, the thumbnail table wins, e.g. "vsd"
     * gives icon_wenjian_mov.
     */
    fun getFileIconByExtension(extension: String): Int {
        return fileExtThumbMap[extension] ?: fileExtBannerMap[extension] ?: 0
    }
}

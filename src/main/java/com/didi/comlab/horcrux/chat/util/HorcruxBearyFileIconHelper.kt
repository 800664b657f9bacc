/*
 * Maps files to drawable resource ids at two sizes, a thumb and a banner, each with three tables:
 * by source, by lowercase extension and by category. External files, meaning any whose source is
 * not "internal", are looked up by source. Other files try the extension of their name, then the
 * category, then a fixed fallback. The tables are filled once in the init block and only read
 * afterwards. Some keys map to different drawables at the two sizes, so one file can get unrelated
 * thumb and banner images.
 */
package com.didi.comlab.horcrux.chat.util

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.core.data.personal.model.BearyFile
import java.util.HashMap
import java.util.Locale

object HorcruxBearyFileIconHelper {

    private val fileSourceThumbMap: HashMap<String, Int> = HashMap()
    private val fileExtThumbMap: HashMap<String, Int> = HashMap()
    private val fileTypeThumbMap: HashMap<String, Int> = HashMap()

    private val fileSourceBannerMap: HashMap<String, Int> = HashMap()
    private val fileExtBannerMap: HashMap<String, Int> = HashMap()
    private val fileTypeBannerMap: HashMap<String, Int> = HashMap()

    init {
        fileSourceThumbMap["evernote"] = R.drawable.icon_wenjian_qita
        fileSourceThumbMap["dropbox"] = R.drawable.icon_wenjian_qita
        fileSourceThumbMap["shimo"] = R.drawable.icon_wenjian_qita
        fileSourceThumbMap["other"] = R.drawable.icon_wenjian_qita
        // "quip" exists only in the thumb source table, so its banner comes from the "other"
        // entry.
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
        // As thumbs, Visio extensions use icon_wenjian_mov, while fileExtBannerMap gives them
        // icon_wenjian_visio.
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


        // "all" has a thumb but no banner entry, so getFileBanner falls through to its default for
        // it.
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
     * A null file or a null source also counts as external, so getFileIcon on a file without a
     * source yields the "other" source thumb.
     */
    fun isExternalFile(file: BearyFile?) = "internal" != file?.source

    /**
     * Unknown or null sources use the "other" entry; the trailing elvis keeps the result non-null
     * because a map lookup is nullable.
     */
    fun getThumbBySource(source: String?) = (if (source != null && fileSourceThumbMap.containsKey(source)) {
        fileSourceThumbMap[source]
    } else {
        fileSourceThumbMap["other"]
    }) ?: R.drawable.icon_wenjian_qita

    /**
     * The extension is the last dot-separated part left after trailing empty parts are dropped,
     * lowercased. "Report.PDF" gives "pdf", "archive." gives "archive", and a name with no dot is
     * used whole, so "README" gives "readme" and no match. An empty name leaves no parts and
     * returns null.
     */
    fun getThumbByFileName(fileName: String): Int? =
            fileName.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray().run {
                // Because run is inline, this return exits getThumbByFileName itself.
                val ext = lastOrNull()?.toLowerCase(Locale.ROOT) ?: return null
                return if (fileExtThumbMap.containsKey(ext)) fileExtThumbMap[ext] else null
            }

    /**
     * Unlike getFileIcon, an unknown extension gets horcrux_base_ic_filter_other here instead of
     * falling back to the category.
     */
    fun getThumbByFileNameWithDefault(fileName: String): Int? =
            getThumbByFileName(fileName) ?: R.drawable.horcrux_base_ic_filter_other

    /**
     * A null or unmapped type gives null: "all" gives icon_wenjian_qita, but "archive" gives null.
     */
    fun getThumbByType(type: String?) =
            type?.run {
                fileTypeThumbMap[type]?.run {
                    if (R.drawable.horcrux_base_ic_filter_other == this) fileTypeThumbMap["other"] else this
                }
            }

    /**
     * Looks up by source for external files; otherwise by extension, then by category, with 0 when
     * neither matches.
     */
    fun getFileIcon(file: BearyFile): Int =
            if (isExternalFile(file)) {
                getThumbBySource(file.source)
            } else {
                getFileIcon(file.name, file.category)
            }

    /**
     * Unlike getThumbBySource there is no non-null fallback, so the result stays nullable.
     */
    fun getBannerBySource(source: String?) = if (source != null && fileSourceBannerMap.containsKey(source)) {
        fileSourceBannerMap[source]
    } else {
        fileSourceBannerMap["other"]
    }

    /**
     * Same shape as getThumbByType but over the banner table, where "audio" maps to
     * icon_wenjian_mov and "document" to icon_wenjian_word rather than the thumb values.
     */
    fun getBannerByType(type: String?) = type?.run {
        fileTypeBannerMap[type]?.run {
            if (R.drawable.horcrux_base_ic_filter_other == this) fileTypeBannerMap["other"] else this
        }
    }

    /**
     * Parses the extension exactly as getThumbByFileName does and returns null for unmatched ones.
     */
    fun getBannerByFileName(fileName: String): Int? =
            fileName.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray().run {
                val ext = lastOrNull()?.toLowerCase(Locale.ROOT) ?: return null
                return if (fileExtBannerMap.containsKey(ext)) fileExtBannerMap[ext] else null
            }

    /**
     * Falls back to the generic icon when neither the extension nor the category has a banner,
     * including a null category or "all".
     */
    fun getFileBanner(fileName: String, category: String?): Int = getBannerByFileName(fileName)
            ?: getBannerByType(category) ?: R.drawable.icon_wenjian_qita

    /**
     * The result can be null only through the source branch; the internal branch always ends in a
     * non-null id.
     */
    fun getFileBanner(file: BearyFile): Int? =
            if (isExternalFile(file)) {
                getBannerBySource(file.source)
            } else {
                getFileBanner(file.name, file.category)
            }

    /**
     * Returns 0 when nothing matches, e.g. "notes.xyz" with category "unknown"; with category
     * "text" the same name gives icon_wenjian_txt.
     */
    fun getFileIcon(fileName: String, category: String?): Int =
            getThumbByFileName(fileName) ?: getThumbByType(category) ?: 0

    /**
     * The key is used as given, with no lowercasing or dot removal, so "PDF" or ".pdf" gives 0.
     * Thumb entries take precedence over banner ones, so "vsd" yields icon_wenjian_mov.
     */
    fun getFileIconByExtension(extension: String) = fileExtThumbMap[extension] ?: fileExtBannerMap[extension] ?: 0


}

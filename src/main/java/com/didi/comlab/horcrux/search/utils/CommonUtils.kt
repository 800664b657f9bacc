/*
 * Shared helpers for the search feature. They launch an activity with extras, turn the backend's
 * §§ … §/§ highlight markers into font-colour HTML or strip them out, persist history JSON through
 * SpUtil, de-duplicate history entries and build trace ids.
 */
package com.didi.comlab.horcrux.search.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import com.didi.comlab.horcrux.search.viewbean.SearchHistory
import java.io.Serializable
import java.util.LinkedList

object CommonUtils {


    /**
     * @param kv 键值交替排列的可变参数 键为 String 值支持 Serializable / Parcelable / Boolean
     */
    fun launchActivity(context: Context, activity: Class<*>, vararg kv: Any?) {
        val intent = Intent(context, activity)
        // NEW_TASK lets this start an activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        var i = 0
        while (i < kv.size) {
            // Serializable is tested before Parcelable, so a value that is both is stored as
            // Serializable.
            if (kv[i] is String && kv[i + 1] is Serializable) {
                intent.putExtra(kv[i] as String, kv[i + 1] as Serializable)
            } else if (kv[i] is String && kv[i + 1] is Parcelable) {
                intent.putExtra(kv[i] as String, kv[i + 1] as Parcelable)
            }else if (kv[i] is String && kv[i + 1] is Boolean) {
                intent.putExtra(kv[i] as String, kv[i + 1] as Boolean)
            }
            // Each pair is key then value, and the loop steps by two; a pair whose key is not a
            // String, or whose value matches no branch, is skipped.
            i += 2
        }
        context.startActivity(intent)
    }





    /**
     * 格式化 搜索结果 (含有 §§ §/§ 的后台标记) =》 需要额外处理  §§ §/§替换成高亮
     * @param searchResult  ××××§§有限公司§/§
     * @return ×××<font color='#FF7D41'>有限公司</font>
     */
    fun formatOnlySearchResult(searchResult: String): String {
        var result = ""
        if (!TextUtils.isEmpty(searchResult)) {
            var key = searchResult
            // The < and > characters are escaped before any font tags are inserted, so the tags
            // added below stay as real markup.
            key = CharacterUtils.processSquareBracket(key)
            key = key.replace("§/§", "</font>",false)
            key = key.replace("§§", "<font color='#FF7D41'>",false)
            if (key.contains("</font><font color='#FF7D41'>")) {
                // Merges adjacent spans: "§§ab§/§§§cd§/§" first becomes
                // "<font…>ab</font><font…>cd</font>" and then one span "<font…>abcd</font>".
                key = key.replace("</font><font color='#FF7D41'>", "",false)
            }
            result = key
        }
        return result
    }

    /**
     * 显示不带后台标记 不进行 高亮处理
     */
    fun getOriginalSearchResult(searchResult : String) : String{
        if (TextUtils.isEmpty(searchResult)){
            return ""
        }
        return  searchResult.replace("§§","",false).replace("§/§","",false)
    }

    fun isDestroy(activity: Activity?): Boolean {
        return null == activity || activity.isFinishing || activity.isDestroyed
    }

    fun saveSearchHistory(context: Context, prefKey: String, json: String) {
        // An empty key skips the save.
        if (!TextUtils.isEmpty(prefKey)) {
            SpUtil.saveValue(context, prefKey, json)
        }
    }

    /**
     * 去除重复后的List 支持历史记录
     */
    fun removeDuplicateWithOrder(list: LinkedList<SearchHistory>): LinkedList<SearchHistory> {
        val newList = LinkedList<SearchHistory>()
        for (element in list) {
            // contains relies on SearchHistory equality, so the first occurrence of each entry is
            // kept in its original position.
            if (!newList.contains(element)) {
                newList.add(element)
            }
        }
        return newList
    }


    /**
     * 生成 traceId
     */
    fun getTraceId(uid : String?, clearCount: Int, timestamp: String) : String {
        // For uid "u1", timestamp "100" and clearCount 2, this gives "u1_ANDROID_100_CLEAR_2"; a
        // null uid becomes the text "null".
        var traceId = uid+ "_ANDROID_" + timestamp
        if (clearCount > 0){
            traceId +=  "_CLEAR_$clearCount"
        }
        return traceId
    }



}

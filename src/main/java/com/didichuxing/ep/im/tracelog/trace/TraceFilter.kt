/*
 * Walks a log payload and replaces with "*" any value whose field key SecurityProfile.checkField
 * rejects. filterAny dispatches by type: maps are rewritten in place, lists are copied, strings
 * that look like JSON objects or arrays are parsed and walked, and other objects are turned into a
 * map through a Gson round trip. String values under a "resource_key" or "resourceKey" key are
 * gathered into a set at any depth the walk reaches, and getResourceKeys reads that set back.
 */
package com.didichuxing.ep.im.tracelog.trace

import com.didichuxing.ep.im.tracelog.profile.SecurityProfile
import com.didichuxing.ep.im.tracelog.utils.GsonUtil
import com.google.gson.Gson

/**
 * @brief 过滤器，用于过滤日志内容
 */
class TraceFilter (private val profile: SecurityProfile) {
    private val mGson: Gson = GsonUtil.getGson()
    private val resourceKeys = HashSet<String>()

    fun filterAny(value: Any?): Any? {
        var v: Any? = value
        // 首先检测是否到达叶子节点
        if (isLeafNode(v)) return value

        // 根据类型分别处理
        if (v is Map<*, *>) {
            // Unchecked cast: keys are assumed to be Strings, and the same map instance is mutated
            // and returned.
            return filterMap(v as MutableMap<String, Any?>)
        } else if (v is List<*>) {
            return filterList(v)
        } else if (v is String) {
            return filterString(v)
        } else {
            try {
                // 其他情况直接转换为Map对象
                return filterMap(mGson.fromJson(mGson.toJson(v), Map::class.java) as MutableMap<String, Any?>)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        // 转换失败时不保留原始内容
        return Unit
    }

    /**
     * Returns the live set, so keys from every earlier call on this filter are still in it.
     */
    fun getResourceKeys() : HashSet<String> {
        return resourceKeys
    }

    private fun filterMap(value: MutableMap<String, Any?>): Map<String, Any?> {
        // 迭代map
        value.entries.forEach {
            val v = it.value
            val k = it.key
            // 处理资源Key，单独收集到一个集合里
            if (k == "resource_key" || k == "resourceKey") {
                if (v is String) resourceKeys.add(v)
            }

            // 检查是否到达叶子节点
            if (isLeafNode(v)) {
                // 不在权限范围内的字段
                if (!profile.checkField(it.key)) {
                    // A null, number, boolean, plain string or empty map under a rejected key
                    // becomes "*".
                    it.setValue("*")
                }
            } else if (v is List<*>) {
                // 对于列表，用过滤后的列表取代原值
                it.setValue(filterList(v, k))
            } else {
                // 对于子节点，递归遍历
                val filtered = filterAny(v)
                // Under a rejected key, a value that filtered to a map is kept, because each of
                // its inner fields was already checked against its own key.
                it.setValue(when {
                    profile.checkField(k) -> filtered
                    // Text that parsed to an array, or did not parse, is masked like a real list
                    // or leaf under this key.
                    filtered is List<*> -> filtered.map { e -> if (isLeafNode(e)) "*" else e }
                    filtered is String -> "*"
                    else -> filtered
                })
            }
        }

        return value
    }

    private fun filterList(list: List<*>, parent: String? = null): List<*> {
        val result = ArrayList<Any?>()
        list.forEach {
            // With no parent key, as for a top-level list or a parsed JSON array, elements are not
            // masked here; only fields inside element maps are checked.
            if (parent != null && isLeafNode(it)) {
                if (!profile.checkField(parent)) {
                    result.add("*")
                }else{
                    result.add(filterAny(it))
                }
            } else {
                result.add(filterAny(it))
            }
        }
        return result
    }

    /**
     * 字符串类型
     * 1. 检查是否为json
     * 2. 不是json，原样返回
     * 3. 是json, 解析成对象或集合递归遍历
     * */
    private fun filterString(value: String): Any {
        var v = value
        // A blank string comes back untouched. Other text comes back trimmed when it is not
        // bracketed JSON or when parsing fails.
        if (!v.isNullOrBlank()) {
            v = v.trim()
            try {
                if (v.startsWith("{") && v.endsWith("}")) {
                    return filterMap(mGson.fromJson(v, Map::class.java) as MutableMap<String, Any?>)
                } else if (v.startsWith("[") && v.endsWith("]")) {
                    return filterList(mGson.fromJson(v, List::class.java))
                }
            } catch (t: Throwable) {
                // 解析失败时按普通文本返回
            }
        }
        return v
    }

    /**
     * 检测是否是叶子节点
     * 1. null/数字/Boolean => true
     * 2. string(isNullOrBlank()) => true
     * 3. string(非json) => true
     * 4. map.isEmpty() => true
     * 5. map/list/string(json) => false
     * */
    private fun isLeafNode(n: Any?): Boolean {
        if (null == n) return true
        if (n is String) {
            if (n.isNullOrBlank()) return true
            // The bracket test runs on the untrimmed text, so a string with a leading space before
            // "{" counts as a leaf. Lists, including empty ones, and objects other than maps fall
            // through to false.
            return !(n.startsWith("{") && n.endsWith("}")) &&
                    !(n.startsWith("[") && n.endsWith("]"))
        } else if (n is Map<*, *>) {
            return n.isEmpty()
        } else if (n is Boolean || n is Number) {
            return true
        }
        return false
    }
}

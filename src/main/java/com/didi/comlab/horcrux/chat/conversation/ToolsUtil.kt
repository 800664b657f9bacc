/*
 * Keeps a most-recently-used list of up to seven tools, loaded as JSON from the default
 * SharedPreferences when constructed and rewritten there on each add. add puts the tool at the
 * front, drops the oldest entry when a new tool would exceed the cap, then calls the registered
 * listener and update hook if set. setTools replaces the in-memory list and calls only the
 * listener, without saving. A separate boolean preference, true by default, records whether a
 * fetch is needed.
 */
package com.didi.comlab.horcrux.chat.conversation

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.text.TextUtils
import com.cynolio.droid.model.Tool
import com.google.gson.Gson

class ToolsUtil(context: Context) {
    private val mPreference: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private var mToolNotify: ToolNotify? = null
    private var mUpdate: UpdateToolsService? = null
    private val mGson: Gson = Gson()
    val usedTools: ArrayList<Tool>

    init{
        val list = mPreference.getString(USED_TOOLS, "")
        // A missing or empty stored string gives an empty list; otherwise the saved JSON is parsed
        // with the List<Tool> token.
        usedTools = if(!TextUtils.isEmpty(list)){
            mGson.fromJson(list, ToolListTypeToken().type)}
        else{
            // The argument is only the initial capacity, so the list starts empty.
            ArrayList(MAX_VALUE)
        }
    }

    fun add(tool: Tool){
        if(contains(tool)){
            usedTools.remove(tool)
        }
        else if(usedTools.size == MAX_VALUE){
            usedTools.removeAt(MAX_VALUE - 1)
        }
        usedTools.add(0, tool)
        // Saved on every add so the order survives a restart.
        mPreference.edit().putString(USED_TOOLS, mGson.toJson(usedTools)).apply()
        mToolNotify?.toolNotify()
        mUpdate?.updateTools()
    }

    fun setTools(list: List<Tool>){
        usedTools.clear()
        usedTools.addAll(list)
        mToolNotify?.toolNotify()
    }

    fun needFetch(): Boolean{
        return mPreference.getBoolean(NEED_FETCH, true)
    }

    fun setFetchState(state: Boolean){
        mPreference.edit().putBoolean(NEED_FETCH, state).apply()
    }

    /**
     * Matches by id alone, so two Tool objects with the same id count as the same tool.
     */
    fun contains(tool: Tool): Boolean{
        for (bean in usedTools){
            if(bean.id == tool.id){
                return true
            }
        }
        return false
    }

    fun registerListener(toolNotify: ToolNotify){
        mToolNotify = toolNotify
    }

    fun unregisterListener(){
        mToolNotify = null
    }

    fun registerUpdate(update: UpdateToolsService){
        mUpdate = update
    }

    fun unregisterUpdate(){
        mUpdate = null
    }

    interface ToolNotify{
        fun toolNotify()
    }

    interface UpdateToolsService{
        fun updateTools()
    }

    companion object {
        private const val MAX_VALUE = 7
        private const val USED_TOOLS = "used_tools"
        private const val NEED_FETCH = "need_fetch"
    }
}

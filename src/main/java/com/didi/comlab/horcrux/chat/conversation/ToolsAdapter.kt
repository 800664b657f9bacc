/*
 * Binds a list of Tool items into tiles, each with a name and an icon loaded by Glide, and keeps
 * its items in the inherited mDatas list that the helper methods replace, append to and count. A
 * click on a tile builds a ComponentMain call with the action action_cmpt_main_show_activity,
 * sends it asynchronously and then records an analytics event. The type-6 tile uses a fixed label
 * and drawable and passes 116. Every other tile passes 117 plus the tool itself under key.
 */
package com.didi.comlab.horcrux.chat.conversation

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cynolio.droid.model.Tool
import com.cynolio.droid.view.pullextend.CommonAdapter
import com.cynolio.droid.view.pullextend.CommonViewHolder
import com.billy.cc.core.component.CC
import com.bumptech.glide.Glide
import com.cynolio.droid.e.Analytics
import com.didi.comlab.horcrux.chat.R

class ToolsAdapter(context: Context) : CommonAdapter<Tool>(R.layout.horcrux_chat_item_tool) {

    var context: Context = context

    /**
     * Replaces the contents in place: the elements of the list passed in are added one by one, and
     * that list itself is not kept.
     */
    fun setNewData(dataD: MutableList<Tool>) {
        mDatas.clear()
        mDatas.addAll(dataD)
    }

    fun add(tool: Tool) {
        mDatas.add(tool)
    }

    fun size(): Int {
        return mDatas.size
    }

    override fun convert(holder: CommonViewHolder, position: Int) {
        val tool = mDatas[position]
        val tvToolName = holder.getView(R.id.tv_name) as TextView
        val ivTool = holder.getView(R.id.iv_tool) as ImageView
        // Type 6 gets the fixed tile whatever the tool's own name and icon are.
        if (tool.getType() == 6) {//全部工具
            tvToolName.setText(context.getString(R.string.horcrux_chat_all_tools))
            Glide.with(context).load(R.drawable.icon_tool_add).into(ivTool)
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    CC.obtainBuilder("ComponentMain")
                            .setActionName("action_cmpt_main_show_activity")
                            .addParam("param_show_activity", 116)
                            .build()
                            .callAsync()
                    Analytics.getInstance().track("小程序", "打开全部工具")
                }
            })
        } else {
            tvToolName.setText(tool.getDisplayName())
            Glide.with(context).load(tool.getIconUrl()).into(ivTool)
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Every click on this tile passes the tool to ToolsUtil.add before the call
                    // chain is built.
                    ToolsUtil(context).add(tool)
                    CC.obtainBuilder("ComponentMain")
                            .setActionName("action_cmpt_main_show_activity")
                            .addParam("param_show_activity", 117)
                            .addParam("key", tool)
                            .build()
                            .callAsync()
                    Analytics.getInstance().track("小程序", "点击" + tool.getDisplayName())
                }
            })
        }
    }

}

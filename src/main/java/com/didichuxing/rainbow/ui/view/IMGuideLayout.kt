/*
 * Shows a full-size overlay that walks a user through a group card and then, if captain info
 * exists, a captain card. bindGroupInfo fills the group card and picks the role of the single
 * button, mRoger. That role is kept in the button's tag, because an ImageView does not report
 * which drawable id it shows. A guide_next tag makes a click swap in the captain content. A
 * guide_finish tag makes a click notify the listener and detach the overlay. Callers chain
 * bindGroupInfo and setGuideFinishLister before the first click.
 */
package com.didichuxing.rainbow.ui.view

import android.app.Activity
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.didichuxing.rainbow.R
import com.didichuxing.rainbow.model.GuideInfo
import android.content.Context

/**
 * New user guide overlay: shows the group guide first, then the captain guide
 * when captain info is present. The finish button removes the overlay from the
 * activity's decor view.
 */
class IMGuideLayout:RelativeLayout {

    constructor(context: Context?):super(context){
        initView(context)
    }
    constructor(context: Context?, set: AttributeSet?):super(context, set){
        initView(context)
    }

    constructor(context: Context?, set: AttributeSet?, i:Int):super(context, set, i){
        initView(context)
    }

    /**
     * The context is kept so the click handler can load the captain head with Glide.
     */
    var mContext: Context? = null
    var mHead: ImageView ?  = null
    var mName: TextView ?  = null
    var mHello: TextView ? = null
    var mContentTitle: TextView ? = null
    var mContentDesc: TextView ? = null
    var mRoger: ImageView ?= null
    var mInfo: GuideInfo? = null
    var mCaptainTips : ImageView ?  = null
    var mGuideFinishLister :GuideFinishLister ? = null


    fun initView(context: Context?){
        mContext = context
        var v : View = LayoutInflater.from(context).inflate(R.layout.layout_im_guide, null)
        mHead = v.findViewById(R.id.iv_guide_item_head) as ImageView
        mName = v.findViewById(R.id.tv_guide_item_name) as TextView
        mHello = v.findViewById(R.id.tv_guide_item_hello) as TextView
        mContentTitle = v.findViewById(R.id.tv_im_content_title) as TextView
        mContentDesc = v.findViewById(R.id.tv_im_content_desc) as TextView

        mRoger = v.findViewById(R.id.iv_im_guide_roger) as ImageView
        mRoger?.setOnClickListener {
            // A tag that is still null because bindGroupInfo was not called falls into the captain
            // branch.
            if(mRoger?.tag == R.drawable.guide_finish){
                mGuideFinishLister?.onGuideFinish()
                // The cast throws unless the view was built with an Activity context, and removal
                // only has an effect if the view was added straight to the decor view.
                val window = (context as Activity).window
                val decorView = window.decorView as FrameLayout
                decorView.removeView(this)
            }else {
                val ctx = mContext
                if (ctx != null) {
                    // If the URL fails to load, Glide shows the default captain head instead.
                    Glide.with(ctx).load(mInfo?.captainHeadUrl).error(R.drawable.im_guide_item_captain_head).into(mHead!!)
                }
                mName?.setText(mInfo?.captainName)
                mHello?.setText(mInfo?.captainHelloText)

                if(!TextUtils.isEmpty(mInfo?.captainName)){
                    mContentTitle?.setText(mInfo?.captainName)
                }else {
                    mContentTitle?.setText(R.string.im_guide_content_captain_title_default)
                }


                mContentDesc?.setText(R.string.im_guide_content_captain_desc)


                // Setting the tag to guide_finish makes the next click take the finish branch.
                mRoger?.setImageResource(R.drawable.guide_finish)
                mRoger?.tag = R.drawable.guide_finish
                mCaptainTips?.visibility = View.VISIBLE
            }
        }

        // This lookup comes after the listener is registered, but the listener reads mCaptainTips
        // only on click, and by then it is assigned.
        mCaptainTips = v.findViewById(R.id.tv_guide_item_captain_tips) as ImageView
        this.setFocusable(true)
        this.setClickable(true)
        // A width and height of -1 is MATCH_PARENT, so the inflated card fills this layout.
        addView(v, -1,-1)
    }

    public interface GuideFinishLister{
        fun onGuideFinish()
    }

    /**
     * Resets the view to the group step and stores the info for the captain step. The button gets
     * guide_next when captain info follows and guide_finish otherwise. Returns this for chaining.
     */
    fun bindGroupInfo(info : GuideInfo?):IMGuideLayout{
        this.mInfo = info
        mHead?.setImageResource(R.drawable.im_guide_item_group_head)
        mName?.setText(info?.teamName)
        mHello?.setText(info?.groupHelloText)

        if(!TextUtils.isEmpty(info?.teamName)){
            mContentTitle?.setText(info?.teamName)
        }else {
            mContentTitle?.setText(R.string.im_guide_content_group_title_default)
        }

        mContentDesc?.setText(R.string.im_guide_content_group_desc)

        if(isCaptainGuide()) {
            mRoger?.setImageResource(R.drawable.guide_next)
            mRoger?.tag = R.drawable.guide_next
        }else {
            //only group show finish
            mRoger?.setImageResource(R.drawable.guide_finish)
            mRoger?.tag = R.drawable.guide_finish
        }

        return this
    }

    fun isCaptainGuide() : Boolean{
        // Both fields must be non-empty, so a captain name with an empty head URL leaves only the
        // group step.
        return (!TextUtils.isEmpty(mInfo?.captainHeadUrl) && !TextUtils.isEmpty(mInfo?.captainName));
    }

    /**
     * Returns this so the call can be chained after bindGroupInfo.
     */
    public fun setGuideFinishLister(lister: GuideFinishLister):IMGuideLayout{
        this.mGuideFinishLister = lister
        return this
    }
}

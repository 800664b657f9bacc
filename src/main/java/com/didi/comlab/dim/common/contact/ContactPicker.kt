/*
 * Opens the contact picker screen and returns its picked departments, members and channels to a
 * caller's callback. A process-wide config must be set once through init before any pick starts.
 * After that, from creates a builder bound to a context and withParams stores the pick parameters.
 * startPick then packs those parameters into an Intent, opens ContactPickerActivity through
 * AvoidOnResult, and reads the three result lists from the returned Intent.
 */
package com.didi.comlab.dim.common.contact

import android.content.Context
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.didi.comlab.dim.common.contact.core.ContactDynamicDataSource
import com.didi.comlab.dim.common.contact.core.PickContactDataCallback
import com.didi.comlab.dim.common.contact.core.PickParam
import com.didi.comlab.dim.common.contact.core.PickerConfig
import com.didi.comlab.dim.common.contact.data.model.Channel
import com.didi.comlab.dim.common.contact.data.model.Department
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.dim.common.contact.ui.ContactPickerActivity
import com.didi.comlab.dim.common.contact.util.AvoidOnResult
import com.didi.comlab.dim.common.contact.util.log.LogUtil

class ContactPicker private constructor(private val context: Context) {
    /**
     * Set by withParams; startPick reads it and throws if it is still null.
     */
    private var mParams: PickParam? = null
    
    companion object {
        private var pickerConfig: PickerConfig? = null
    
        fun init(pickerConfig: PickerConfig) {
            // Only the first call takes effect; later calls keep the existing config and just log.
            if (this.pickerConfig != null) {
                LogUtil.i("No need to init contact picker!")
            } else {
                this.pickerConfig = pickerConfig
            }
        }
        
        /**
         * Throws instead of returning null, so callers can get a config only after init.
         */
        fun getPickerConfig(): PickerConfig =
                pickerConfig ?: throw IllegalArgumentException("you must call init() first!")
        
        fun from(context: Context) = ContactPicker(context)
        
        internal var dynamicDataSource: ContactDynamicDataSource? = null
        
        private fun checkIsInit(): Boolean = (pickerConfig != null)
        
        const val PICK_REQUEST_CODE: Int = 10010
        
        const val PARAM_PICK_PARAM = "params"
        const val PARAM_PICK_CHANNEL_DATA = "params_pick_channel"
        const val PARAM_PICK_DEPT_DATA = "params_pick_dept"
        const val PARAM_PICK_DEPT_MEMBER_DATA = "params_pick_dept_member"
    }
    
    fun withParams(params: PickParam): ContactPicker {
        this.mParams = params
        return this
    }
    
    fun startPick(callback: PickContactDataCallback? = null) {
        if (!checkIsInit()) throw IllegalArgumentException("you must call init() first!")
        // A context that is not a FragmentActivity ends the call with only a warning: the callback
        // never runs, and missing params are never checked.
        if (context !is FragmentActivity) {
            LogUtil.w("can not start contact picker for context:${context}")
            return
        }
        val mContext: FragmentActivity = context
        val params = this.mParams ?: throw IllegalArgumentException("must set pick mParams!")
        val intent = Intent(mContext, ContactPickerActivity::class.java)
        intent.putExtra(PARAM_PICK_PARAM, params)
        AvoidOnResult(mContext)
                .startForResult(intent, ContactPicker.PICK_REQUEST_CODE, object : AvoidOnResult.Callback {
                    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
                        // Each list falls back to empty when its extra is absent or is not a List,
                        // so any callback gets three non-null lists.
                        val channel = data.getSerializableExtra(ContactPicker.PARAM_PICK_CHANNEL_DATA) as? List<Channel>
                                ?: emptyList()
                        val memberList = data.getSerializableExtra(ContactPicker.PARAM_PICK_DEPT_MEMBER_DATA) as? List<Member>
                                ?: emptyList()
                        val deptList = data.getSerializableExtra(ContactPicker.PARAM_PICK_DEPT_DATA) as? List<Department>
                                ?: emptyList()
                        callback?.onPickContactData(deptList, memberList, channel)
                    }
                })
    }
}

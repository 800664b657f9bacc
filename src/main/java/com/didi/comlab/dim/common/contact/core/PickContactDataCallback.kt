/*
 * Receives the picked departments, members and channels; ContactPicker passes empty lists in place
 * of missing result data.
 */
package com.didi.comlab.dim.common.contact.core

import com.didi.comlab.dim.common.contact.data.model.Channel
import com.didi.comlab.dim.common.contact.data.model.Department
import com.didi.comlab.dim.common.contact.data.model.Member

interface PickContactDataCallback {
    fun onPickContactData(departmentList: List<Department>,
                          memberList: List<Member>,
                          channelList: List<Channel>)
}

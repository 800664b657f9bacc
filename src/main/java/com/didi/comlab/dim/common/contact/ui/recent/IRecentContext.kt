/*
 * Declares the callback through which a recent-contacts screen has its list replaced with a new
 * set of contact wrappers.
 */
package com.didi.comlab.dim.common.contact.ui.recent

import com.didi.comlab.dim.common.contact.data.model.BaseContactModel
import com.didi.comlab.dim.common.contact.data.other.ContactModelWrapper
import com.didi.comlab.horcrux.framework.view.IContext

interface IRecentContext : IContext {
    fun updateLatestData(data: List<ContactModelWrapper<BaseContactModel>>)    //更新最近联系人列表
}

/*
 * Wraps one contact wrapper as a search row of view type 1002, which ResultProvider binds.
 */
package com.didi.comlab.dim.common.contact.ui.search

import com.didi.comlab.dim.common.contact.data.model.BaseContactModel
import com.didi.comlab.dim.common.contact.data.other.ContactModelWrapper

data class SearchResultEntity(val data: ContactModelWrapper<out BaseContactModel>): BaseSearchEntity(1002)

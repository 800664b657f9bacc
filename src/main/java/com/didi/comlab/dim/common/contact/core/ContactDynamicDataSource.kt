/*
 * Declares a source that asynchronously emits one list of contact models.
 */
package com.didi.comlab.dim.common.contact.core

import com.didi.comlab.dim.common.contact.data.model.BaseContactModel

import io.reactivex.Single

interface ContactDynamicDataSource {
    fun getLatestData(): Single<List<BaseContactModel>>
}

/*
 * Supplies a dynamic data source that at once emits an empty list and never errors.
 */
package com.didi.comlab.dim.common.contact.core

import com.didi.comlab.dim.common.contact.data.model.BaseContactModel

import io.reactivex.Single

class DefaultDynamicDataSource : ContactDynamicDataSource {
    
    override fun getLatestData(): Single<List<BaseContactModel>> = Single.just(emptyList())
}

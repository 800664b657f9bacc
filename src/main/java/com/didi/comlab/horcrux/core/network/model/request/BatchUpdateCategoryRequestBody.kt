/*
 * Request body wrapping a list of CategoryRequestItem entries under the JSON key "categories".
 */
package com.didi.comlab.horcrux.core.network.model.request

import com.google.gson.annotations.SerializedName

class BatchUpdateCategoryRequestBody (
        @SerializedName("categories")
        val categories: List<CategoryRequestItem>
)

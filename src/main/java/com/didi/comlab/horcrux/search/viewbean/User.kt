/*
 * Models a user parsed from JSON, with Gson field names set by SerializedName, and derives display
 * values from it. userDepartment joins the department list into one string, and
 * isHideVirtualPhoneBtn decides button visibility from the DChat flag in SearchSdk params and from
 * isSelf, which compares name with the configured user name.
 */
package com.didi.comlab.horcrux.search.viewbean

import android.text.TextUtils

import com.didi.comlab.horcrux.search.SearchSdk
import com.didi.comlab.horcrux.search.core.SearchCommonConfig
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class User : Entity(), Serializable {

    val id: String = ""
    @SerializedName("avatar_url")
    var avatarUrl: String = ""
    val email: String = ""
    @SerializedName("emp_status")
    var empStatus: Int = 0
    var name: String = ""
    var nickname: String = ""
    @SerializedName("fullname")
    var fullName: String = ""
    @SerializedName("is_member")
    private var isMember: Boolean = false
    @SerializedName("is_manager")
    private var isManager: Boolean = false
    @SerializedName("department_info")
    private var departmentInfo: List<Department>? = null

    fun isMember(): Boolean {
        return isMember
    }

    fun setMember(member: Boolean) {
        isMember = member
    }

    fun isManager(): Boolean {
        return isManager
    }

    fun setManager(manager: Boolean) {
        isManager = manager
    }

    fun getDepartmentInfo(): List<Department>? {
        return departmentInfo
    }

    /**
     * Appends each non-empty department name, adding "-" after every entry but the last, then
     * drops one trailing dash left when the last name is empty; for names A, B and empty this
     * builds A-B- and returns A-B, and a null list gives an empty string.
     */
    val userDepartment: String
        get() {
            var dept = ""
            departmentInfo?.apply {
                for (i in departmentInfo!!.indices) {
                    val departmentBean = departmentInfo!![i]
                    if (!TextUtils.isEmpty(departmentBean.name)) {
                        dept = if (i == departmentInfo!!.size - 1) {
                            dept + departmentBean.name
                        } else {
                            dept + departmentBean.name + "-"
                        }
                    }
                }
            }
            if (dept.endsWith("-")) {
                val length = dept.length
                dept = dept.substring(0, length - 1)
            }
            return dept
        }



    /**
     * With isDChat set, the button is hidden for managers, for the user's own entry, or when
     * empStatus is not 2; otherwise it is hidden only for the user's own entry.
     */
    val isHideVirtualPhoneBtn: Boolean
        get() {
            return if (SearchSdk.from().searchParams.isDChat) {
                this.isManager || isSelf || this.empStatus != 2
            } else {
                isSelf
            }
        }

    /**
     * False when no common config is present.
     */
    private val isSelf: Boolean
        get() {
            val searchCommonConfig: SearchCommonConfig? = SearchSdk.getSearchConfig().searchCommonConfig
            return searchCommonConfig?.let { TextUtils.equals(this.name, it.getUserName()) } ?: false
        }

    inner class Department : Serializable {
        var id: String? = null
        @SerializedName("dep_id")
        var deptId: String? = null
        var name: String? = null
    }
}

/*
 * Holds a contacts lookup result as lists of sub-departments, departments and department members.
 */
package com.didichuxing.rainbow.dim.model;

import com.cynolio.droid.model.DeptInfo;

import java.util.List;

/**
 * 获取通讯录
 */

public class ContactsBean {

    public List<DeptInfo> subDepartmentInfo;
    public List<DeptInfo> departmentInfo;
    public List<DeptMember> departMemberInfo;
}

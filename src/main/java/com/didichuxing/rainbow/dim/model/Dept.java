/*
 * Department entry that implements IDept and holds a name, an id, a member count, a checked flag
 * and Realm lists of members and of departments. getDeptName and getName both return the same name
 * field. getCount returns the stored memberCount and does not count memberList. Identity is the
 * deptId alone: equals matches any IDept with the same id, and hashCode hashes that field or gives
 * 0 when it is null.
 */
package com.didichuxing.rainbow.dim.model;

import com.cynolio.droid.model.IDept;

import io.realm.RealmList;

public class Dept implements IDept {

    private String name;//部门名称

    private String deptId;

    private int memberCount;

    private boolean isChecked;//是否选中

    private RealmList<DeptMember> memberList;

    @Override
    public String getDeptId() {
        return deptId;
    }

    @Override
    public String getDeptName() {
        return name;
    }

    public void setDeptId(String s) {
        deptId = s;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {

        this.name = name;
    }

    @Override
    public int getCount() {
        return memberCount;
    }

    /**
     * The count is stored as given and is not checked against the size of memberList.
     */
    public void setMemberCount(int count) {
        memberCount = count;
    }

    @Override
    public boolean getIsChecked() {
        return isChecked;
    }

    @Override
    public void setIsChecked(boolean checked) {
        isChecked = checked;
    }

    public RealmList<DeptMember> getMemberList() {

        return memberList;
    }

    public void setMemberList(RealmList<DeptMember> tmpIds) {

        this.memberList = tmpIds;
    }

    /**
     * Holds Dept entries of the same type, so departments can nest through this list.
     */
    public RealmList<Dept> getDeptLevelList() {
        return deptLevelList;
    }

    public void setDeptLevelList(RealmList<Dept> deptLevelList) {
        this.deptLevelList = deptLevelList;
    }

    private RealmList<Dept> deptLevelList;

    @Override
    public boolean equals(Object obj) {
        // An object that is not an IDept is not equal; a null deptId throws on the call below.
        if (!(obj instanceof IDept)) {
            return false;
        }
        IDept target = (IDept) obj;
        return deptId.equals(target.getDeptId());
    }

    @Override
    public int hashCode() {
        return deptId == null ? 0 : deptId.hashCode();
    }
}

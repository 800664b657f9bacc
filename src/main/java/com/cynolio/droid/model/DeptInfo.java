/*
 * Department entry for contact lists, exposing id, name, member count and a mutable checked flag
 * through IDept.
 */
package com.cynolio.droid.model;

public class DeptInfo implements IDept {
    public String deptId;
    public String name;
    /**
     * Set only through setMemberCount and read back through getCount.
     */
    private int memberCount;
    public boolean isChecked;

    

    /**
     * Returns false if obj is not an IDept; throws if deptId is null. hashCode is by deptId to match.
     */
    @Override
    public boolean equals(Object obj) {
        // Any IDept implementation qualifies, so a DeptInfo can equal another IDept type that has
        // the same id.
        if (!(obj instanceof IDept)) {
            return false;
        }
        IDept org = (IDept) obj;
        return deptId.equals(org.getDeptId());
    }

    @Override
    public int hashCode() {
        // Hashes only deptId, so entries equal by id share a bucket; name and the checked flag
        // have no effect.
        return deptId == null ? 0 : deptId.hashCode();
    }

    @Override
    public int getCount() {
        return memberCount;
    }

    @Override
    public boolean getIsChecked() {
        return isChecked;
    }

    @Override
    public String getDeptId() {
        return deptId;
    }

    @Override
    public String getDeptName() {
        return name;
    }

    @Override
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setMemberCount(int count) {
        this.memberCount = count;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Followed user implementing IDeptMember for member lists and Comparable for sorting by the pinyin
 * initial of the full name. isSelect backs the checked state, getUserName returns only fullname,
 * and getJob and isManager are fixed at an empty string and false. As in DeptMember, equals and
 * hashCode use only name, the login value getLdap returns. departmentInfo is private and is read
 * only through getDepartInfo.
 */
package com.didichuxing.rainbow.dim.model;

import com.cynolio.droid.model.IDeptMember;
import com.cynolio.droid.utils.PinyinUtils;

import java.util.List;

public class DichatFollowBean implements IDeptMember, Comparable<DichatFollowBean> {

    public boolean isSelect;

    public String id;
    public String name;
    public String nickname;
    public String fullname;
    public String avatarUrl;
    public String email;
    private boolean isMember = false;

    private List<Depart> departmentInfo;

    @Override
    public boolean isMember() {
        return isMember;
    }

    @Override
    public void setIsMember(boolean b) {
        this.isMember = b;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof IDeptMember)) {
            return false;
        }
        IDeptMember target = (IDeptMember) obj;
        return name.equals(target.getLdap());
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public boolean getIsChecked() {
        return isSelect;
    }

    @Override
    public void setIsChecked(boolean isChecked) {
        isSelect = isChecked;
    }

    @Override
    public String getAvatar() {
        return avatarUrl;
    }

    @Override
    public String getUserName() {
        return fullname;
    }

    @Override
    public String getEmail() {
        return email;
    }

    /**
     * PinyinUtils reduces the full name to one initial character; compareTo treats a space result
     * as having no usable initial.
     */
    public char getHeadLetter() {
        return PinyinUtils.firstInitial(fullname);
    }

    /**
     * Returns the initials of the whole full name as a string, not a single character.
     */
    public String getFisrtLetter() {
        return PinyinUtils.toInitials(fullname);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int compareTo(DichatFollowBean dichatBean) {
        // Entries whose initial is a space sort before all others and tie with each other.
        // Otherwise initials compare by char value, so 'A' against 'B' gives -1, 'B' against 'A'
        // gives 1 and equal letters give 0.
        if (getHeadLetter() == ' ') {
            if (dichatBean.getHeadLetter() == ' ') {
                return 0;
            }
            return -1;
        }
        if (dichatBean.getHeadLetter() == ' ') {
            return 1;
        }
        if (dichatBean.getHeadLetter() > getHeadLetter()) {
            return -1;
        } else if (dichatBean.getHeadLetter() == getHeadLetter()) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Holds one department entry; only its name is read, by getDepartInfo.
     */
    class Depart {
        String name;
    }


    public String getDepartInfo() {
        // Joins department names with hyphens, so names X, Y, Z give "X-Y-Z"; a null or empty list
        // gives an empty string.
        if (departmentInfo == null || departmentInfo.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Depart depart : departmentInfo) {
            builder.append(depart.name);
            // The element's position decides whether a hyphen follows, so none is added after the
            // last name.
            int index = departmentInfo.indexOf(depart);
            if (index != departmentInfo.size() - 1) {
                builder.append("-");
            }
        }
        return builder.toString();
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public String getLdap() {
        return name;
    }

    @Override
    public String getJob() {
        return "";
    }

    @Override
    public boolean isManager() {
        return false;
    }

}

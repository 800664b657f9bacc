package com.didi.map.sug.widget;

import com.didi.map.sug.business.data.CityIndex;

import java.util.Comparator;

/**
 * Orders groups with "@" first and "#" last, and sorts the rest by plain string order.
 */
public class PinyinComparator implements Comparator<CityIndex> {

    @Override
    public int compare(CityIndex o1, CityIndex o2) {
        // Null entries or names sort first and compare equal to each other.
        if (o1 == null || o2 == null || o1.groupName == null || o2.groupName == null) {
            boolean n1 = o1 == null || o1.groupName == null;
            boolean n2 = o2 == null || o2.groupName == null;
            return n1 == n2 ? 0 : (n1 ? -1 : 1);
        }
        // Equal group names, including two "@" or two "#" groups, compare as equal.
        if (o1.groupName.equals(o2.groupName)) {
            return 0;
        }
        if (o1.groupName.equals("@") || o2.groupName.equals("#")) {
            return -1;
        } else if (o1.groupName.equals("#") || o2.groupName.equals("@")) {
            return 1;
        } else {
            return o1.groupName.compareTo(o2.groupName);
        }
    }

}

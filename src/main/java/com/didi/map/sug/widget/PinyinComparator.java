package com.didi.map.sug.widget;

import com.didi.map.sug.business.data.CityIndex;

import java.util.Comparator;

/**
 * Orders groups with "@" first and "#" last, and sorts the rest by plain string order.
 */
public class PinyinComparator implements Comparator<CityIndex> {

    @Override
    public int compare(CityIndex o1, CityIndex o2) {
        // Null entries or names give -1 in both directions, so sorting with them breaks the
        // comparator contract.
        if (o1 == null || o2 == null || o1.groupName == null || o2.groupName == null) {
            return -1;
        }
        // Two "@" groups compare as -1 both ways, which is not a consistent order either.
        if (o1.groupName.equals("@") || o2.groupName.equals("#")) {
            return -1;
        } else if (o1.groupName.equals("#") || o2.groupName.equals("@")) {
            return 1;
        } else {
            return o1.groupName.compareTo(o2.groupName);
        }
    }

}

/*
 * Thread-synchronized, package-private singleton store for business data keyed by an int type. The
 * app page type keeps only its latest value, read with getBizInfo. The VDR location type keeps a
 * bounded FIFO queue that callers size with getBizInfoListSize and drain oldest-first with
 * pollBizInfoList.
 */
package com.didi.mapbizinterface.track;

import android.util.SparseArray;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class BizInfoProvider {

    /**
     * The queue holds at most 3600 entries.
     */
    private static final int MAX_LIST_SIZE = 1800 * 2;

    public static final int INFO_TYPE_APPPAGE = 0x1001;
    public static final int INFO_TYPE_VDR_LOCATION = 0x1002;


    private SparseArray<Object> mBizInfo = new SparseArray<>();
    private SparseArray<Queue<Object>> mBizInfoList = new SparseArray<>();

    private BizInfoProvider() {
        // Only the VDR location type gets a queue, so the list methods must be called with that
        // type.
        mBizInfoList.put(INFO_TYPE_VDR_LOCATION, new ArrayDeque<>());
    }

    static BizInfoProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Any type other than the two constants is silently ignored.
     */
    synchronized void putBizInfo(int type, Object value) {
        switch (type) {
            case INFO_TYPE_APPPAGE:
                mBizInfo.put(type, value);
                break;
            case INFO_TYPE_VDR_LOCATION:
                Queue<Object> queue = mBizInfoList.get(type);
                // When 3600 entries are queued, the oldest is dropped before the new one is added,
                // so the size stays 3600.
                if(queue.size() >= MAX_LIST_SIZE){
                    queue.poll();
                }
                queue.offer(value);
                break;
        }
    }

    synchronized Object getBizInfo(int type) {
        return mBizInfo.get(type);
    }

    synchronized int getBizInfoListSize(int type) {
        return mBizInfoList.get(type).size();
    }

    /**
     * Removes and returns up to size entries, oldest first. For example, with 5 queued and size 3,
     * it returns 3 and leaves 2; a size of zero or less returns an empty list.
     */
    synchronized <T> List<T> pollBizInfoList(int type, Class<T> clazz, int size) {
        List<T> result = new ArrayList<>();
        Queue<Object> queue = mBizInfoList.get(type);
        int count = 0;
        while (!queue.isEmpty() && count < size) {
            count++;
            try{
                T item = (T) queue.poll();
                result.add(item);
            }catch (Exception e){

            }
        }
        return result;
    }

    private static class SingletonHolder {
        static BizInfoProvider INSTANCE = new BizInfoProvider();
    }
}

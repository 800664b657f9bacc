/*
 * Keeps a set of IListener objects in a Vector, and every method locks on that Vector. add skips
 * null and anything already present, and each mutating method except clear returns the size after
 * the change. getAll returns an array snapshot, so callers can iterate over it without holding the
 * lock while other threads add or remove.
 */
package com.didi.it.vc.Ayra.utils;

import java.util.Iterator;
import java.util.Vector;

/**
 * 监听集合类
 */
public class ListenerList {
    private Vector<IListener> mList = new Vector<IListener>();

    public ListenerList() {
    }

    /**
     * 添加一个监听对象到集合中
     *
     * 如果这个监听对象已经存在，则添加失败
     *
     * @param l
     * @return 返回集合的数目
     */
    public int add(IListener l) {
        synchronized (mList) {
            // Presence is tested with equals, so adding the same object twice returns 1 and then 1
            // again.
            if (l != null && !mList.contains(l)) {
                mList.add(l);
            }
            return mList.size();
        }
    }

    /**
     * 从集合中删除一个对象
     *
     * 如果集合中没有这个对象，则删除失败
     *
     * @param l
     * @return 返回集合的数目
     */
    public int remove(IListener l) {
        synchronized (mList) {
            if (l != null) {
                // Vector.remove drops only the first element equal to l.
                mList.remove(l);
            }
            return mList.size();
        }
    }

    /**
     * 从集合中删除所有与指定对象相等的对象
     *
     * @param l
     * @return 返回集合的数目
     */
    public int removeAll(IListener l) {
        synchronized (mList) {
            if (l != null) {
                Vector<IListener> deleteList = new Vector<IListener>();
                deleteList.add(l);
                // Unlike remove, this drops every element equal to l, for example both entries
                // when two equal listeners were added through some other path.
                mList.removeAll(deleteList);
                deleteList.clear();
            }
            return mList.size();
        }
    }

    /**
     * 从集合中删除所有和l的类相同的对象
     */
    public int removeAllSameClass(IListener l) {
        synchronized (mList) {
            if (l != null) {
                for (Iterator<IListener> i = mList.iterator(); i.hasNext(); ) {
                    Object o = i.next();
                    // Exact runtime classes are compared, so instances of a subclass of l's class
                    // are kept.
                    if (o.getClass() == l.getClass()) {
                        i.remove();
                    }
                }
            }
            return mList.size();
        }
    }

    public void clear() {
        synchronized (mList) {
            mList.clear();
        }
    }

    public IListener[] getAll() {
        synchronized (mList) {
            // The array is sized while the lock is held, so toArray fills it exactly, and later
            // changes to the list do not alter it.
            IListener[] result = new IListener[mList.size()];
            mList.toArray(result);
            return result;
        }
    }

    public int size() {
        synchronized (mList) {
            return mList.size();
        }
    }
}

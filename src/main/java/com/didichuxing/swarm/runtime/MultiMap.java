package com.didichuxing.swarm.runtime;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Map which supports lookup of multiple values from a key.
 *
 * @param <K> Key type
 * @param <V> Value type
 */
class MultiMap<K, V> implements Map {
    /**
     * A key with no values has no entry at all: the list is created on the first add and dropped
     * only through removeKey or the key set's iterator.
     */
    private final HashMap<K, List<V>> map;
    private final Comparator<V> comparator;
    /**
     * A cache of distinct values across all keys, valid only while dirty is false.
     */
    private final LinkedHashSet<V> uniqueValues = new LinkedHashSet<V>();
    /**
     * Set after any removal, because a removed value may still be held under another key, so the
     * cache cannot simply drop it.
     */
    private boolean dirty = false;


    @Override
    public Object get(Object key) {
        return getValues(key);
    }

    @Override
    public Object put(Object key, Object value) {
        // Always throws: putList is unsupported, so values can only be added through add.
        return putList((K) key, (List) value);
    }

    @Override
    public Object remove(Object key) {
        return removeKey(key);
    }

    /**
     * Creates a new instance.  The values for a key are unsorted.
     */
    public MultiMap() {
        map = new HashMap<K, List<V>>();
        comparator = null;
    }

    /** Creates new instance with specified initial capacity. */
    public MultiMap(int initialCapacity) {
        map = new HashMap<K, List<V>>(initialCapacity);
        comparator = null;
    }

    /**
     * Adds key and value to the map.
     */
    public void add(K key, V value) {
        List<V> list = map.get(key);
        if (list == null) {
            list = new ArrayList<V>();
            map.put(key, list);
        }
        list.add(value);
        if (comparator != null) {
            // The list is re-sorted after every insert. Both constructors leave comparator null,
            // so this never runs here.
            Collections.sort(list, comparator);
        }
        // While the cache is stale there is no point updating it; the next rebuild picks up this
        // value from the lists.
        if (!dirty) {
            uniqueValues.add(value);
        }
    }

    /**
     * Returns all values for the key, or null if no mapping exists.
     */
    public List<V> getValues(Object key) {
        return map.get(key);
    }

    /**
     * Removes the specified value from this map.  Note that key and value
     * arguments are used, not the standard map's key and value arguments.
     * That is, this map is modified only if there is a key k for which
     * key.equals(k) and if this map currently associates k with
     * value.equals(v).
     *
     * @return <code>true</code> if this map was modified by call;
     * <code>false</code> otherwise.
     */
    @Override
    public boolean remove(Object key, Object value) {
        List<V> list = getValues(key);
        if (list != null) {
            boolean removed = list.remove(value);
            if (removed) {
                // The key stays mapped even when its list becomes empty.
                dirty = true;
            }
            return removed;
        }
        return false;
    }

    /**
     * Removes and returns all values for the key.
     * Returns null if no mapping exists.
     */
    public List<V> removeKey(Object key) {
        List<V> values = map.remove(key);
        if (values == null) {
            return null;
        } else {
            dirty = true;
            return values;
        }
    }

    /**
     * Rebuilds the set of distinct values from the values of all keys.
     */
    protected void rebuildValues() {
        uniqueValues.clear();
        // Rebuilds in HashMap iteration order, so after any removal the order no longer reflects
        // insertion.
        Collection<List<V>> allValues = values();
        for (List<V> values : allValues) {
            uniqueValues.addAll(values);
        }
        dirty = false;
    }

    /**
     * Returns the distinct values in the map, in insertion order.
     */
    public List<V> allValues() {
        if (dirty) {
            rebuildValues();
        }
        // Returns a copy, so callers cannot change the cache.
        return new ArrayList<V>(uniqueValues);
    }

    @Override
    public Set<K> keySet() {
        return new KeySetView();
    }

    @Override
    public String toString() {
        return "MultiMap " + map.toString();
    }


    /**
     * A live view over the keys whose removals keep the value cache marked stale.
     */
    private final class KeySetView extends AbstractSet<K> {
        private final Set<K> keys = map.keySet();

        protected KeySetView() {
        }

        @Override
        public Iterator<K> iterator() {
            Iterator<K> iterator = keys.iterator();
            return new Iterator<K>() {
                private K current;

                @Override
                public boolean hasNext() {
                    return iterator.hasNext();
                }

                @Override
                public K next() {
                    current = iterator.next();
                    return current;
                }

                @Override
                public void remove() {
                    // Removed through the map's own iterator, so the walk can go on; removing
                    // before next, or twice in a row, throws IllegalStateException.
                    iterator.remove();
                    dirty = true;
                }
            };
        }

        @Override
        public int size() {
            return map.size();
        }

        @Override
        public boolean contains(Object o) {
            return containsKey(o);
        }

        @Override
        public boolean remove(Object o) {
            boolean removed = removeKey(o) != null;
            if (removed) {
                dirty = true;
            }
            return removed;
        }

        @Override
        public void clear() {
            MultiMap.this.clear();
            uniqueValues.clear();
            dirty = false;
        }

    }
    ////////////////////
    //  Map methods
    ////////////////////


    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        if (dirty) {
            rebuildValues();
        }
        return uniqueValues.contains(value);
    }

    public List<V> putList(K key, List<V> values) {
        throw new UnsupportedOperationException("put");
    }

    @Override
    public void putAll(Map map) {
        throw new UnsupportedOperationException("putAll");
    }

    @Override
    public void clear() {
        map.clear();
        uniqueValues.clear();
        dirty = false;
    }

    /**
     * These are the live backing lists, so changing them bypasses the dirty tracking.
     */
    @Override
    public Collection<List<V>> values() {
        return map.values();
    }

    @Override
    public Set<Map.Entry<K, List<V>>> entrySet() {
        return map.entrySet();
    }


}

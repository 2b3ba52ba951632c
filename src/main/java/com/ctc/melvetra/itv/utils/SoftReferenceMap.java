/*
 * Caches values behind soft references so the garbage collector can reclaim them when memory runs
 * low. Entries live in an inner map of SoftValue wrappers, not in the inherited HashMap storage.
 * Reclaimed wrappers are put on a shared reference queue, and the read, remove, size and key-set
 * methods first drain that queue to drop their stale keys.
 */
package com.ctc.melvetra.itv.utils;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.Set;

/**
 * 定义一个Map，包含软链接的对象 能被GC及时回收
 */
public class SoftReferenceMap<K, V> extends HashMap<K, V> {
    private HashMap<K, SoftValue<K, V>> temp = new HashMap<K, SoftValue<K, V>>();
    private ReferenceQueue<V> queue = new ReferenceQueue<V>();

    /**
     * Removes the inner entry for each wrapper the collector has enqueued; the wrapper carries its
     * key so the entry can be found after its value is gone.
     */
    private void clearSR() {
        SoftValue<K, V> ref = null;
        while ((ref = (SoftValue<K, V>) queue.poll()) != null) {
            temp.remove(ref.key);
        }
    }

    @Override
    public boolean containsKey(Object key) {
        clearSR();
        SoftValue<K, V> p = temp.get(key);
        // A wrapper can be cleared before it is enqueued, so the key counts only while its value
        // is still reachable.
        return p != null ? p.get() != null : false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public V get(Object key) {
        clearSR();
        SoftValue<K, V> p = temp.get(key);
        return p != null ? p.get() : null;
    }

    @Override
    public V put(K key, V value) {
        SoftValue<K, V> softValue = new SoftValue<K, V>(this, key, value, queue);
        SoftValue<K, V> old = temp.put(key, softValue);
        // Returns the previous value only if it had not yet been reclaimed; otherwise null, even
        // when the key was present.
        return old != null ? old.get() : null;
    }

    @Override
    public V remove(Object key) {
        clearSR();
        SoftValue<K, V> p = temp.remove(key);
        return p != null ? p.get() : null;
    }

    @Override
    public int size() {
        clearSR();
        return temp.size();
    }

    @Override
    public boolean isEmpty() {
        clearSR();
        return temp.isEmpty();
    }

    @Override
    public void clear() {
        temp.clear();
    }

    @Override
    public Set<K> keySet() {
        clearSR();
        return temp.keySet();
    }

}

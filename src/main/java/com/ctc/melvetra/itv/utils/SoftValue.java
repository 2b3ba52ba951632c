package com.ctc.melvetra.itv.utils;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

/**
 * 软链接值
 */
class SoftValue<K, V> extends SoftReference<V> {
    /**
     * 所属的Map
     */
    final SoftReferenceMap owner;
    /**
     * 该值对应的键
     */
    Object key; // always strongly reachable

    /**
     * Create a new soft value.
     *
     * @param referent
     *            the value to be stored
     * @param queue
     *            the queue to associate with the value
     */
    public SoftValue(final SoftReferenceMap map, final Object key, final V referent,
            final ReferenceQueue<? super V> queue) {
        // Passing the queue makes the GC enqueue this reference when the value is cleared. The
        // stored key lets the owner map remove the matching entry.
        super(referent, queue);
        owner = map;
        this.key = key;
    }

}

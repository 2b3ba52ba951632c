/*
 * Caches bitmaps by string id behind soft references, so the garbage collector may reclaim them
 * when memory runs short. Reclaimed references arrive on the reference queue, and their table
 * entries are pruned at the start of the next put.
 */
package com.garrevan.lib.util;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class BitmapCache {
    private static BitmapCache INSTANCE = new BitmapCache();
    
    private Hashtable<String, CacheEntry> cache = new Hashtable<String, CacheEntry>();
    private ReferenceQueue<Bitmap> queue = new ReferenceQueue<Bitmap>();

    private BitmapCache(){}
    
    public static BitmapCache getInstance() {
        return INSTANCE;
    }

    /**
     * 放 cache
     */
    public void put(Bitmap bm, String id) {
        clearCollected();
        CacheEntry entry = new CacheEntry(bm, queue, id);
        cache.put(id, entry);
    }

    /**
     * 取 cache
     */
    public Bitmap get2(String id) {
        if (cache.containsKey(id)) {
            SoftReference<Bitmap> ref = cache.get(id);
            return ref.get();
        }
        return null;
    }

    /**
     * Carries its key so that an entry polled from the queue can locate its slot in the table.
     */
    private class CacheEntry extends SoftReference<Bitmap> {
        private String key;
        public CacheEntry(Bitmap bm, ReferenceQueue<Bitmap> q, String id) {
            super(bm, q);
            this.key = id;
        }
    }
    
    /**
     * 清除cache
     */
    private void clearCollected() {
        CacheEntry entry = null;
        while ((entry = (CacheEntry)queue.poll()) != null) {
            // The identity check stops a newer entry stored under the same id from being removed
            // when the older, replaced entry is enqueued.
            if (cache.get(entry.key) == entry) {
                cache.remove(entry.key);
            }
        }
    }

}

/*
 * Holds a process-wide list of ItemSelection entries, and every write to it is made under a lock
 * on the list.
 */
package com.garrevan.lib.service;

import com.garrevan.tools.domain.ItemSelection;

import java.util.ArrayList;
import java.util.List;

/**
 * 临时缓存列表
 */
public class ServiceCache {

    private final List<ItemSelection> cachedTypes = new ArrayList<ItemSelection>();

    private static class ServiceCacheHolder {
    	private static ServiceCache INSTANCE = new ServiceCache();
    }
    
    private ServiceCache() {}
    
    public static ServiceCache getInstance() {
    	return ServiceCacheHolder.INSTANCE;
    }

    public void replaceAll(ArrayList<ItemSelection> selections) {
        // Clear and addAll run under one lock, so no other caller locking the list sees it empty
        // in between. A null argument makes addAll throw after the clear.
        synchronized (cachedTypes) {
            cachedTypes.clear();
            cachedTypes.addAll(selections);
        }
    }

    public void add(ItemSelection selection) {
        synchronized (cachedTypes) {
            cachedTypes.add(selection);
        }
    }

    public void clear() {
        synchronized (cachedTypes) {
            cachedTypes.clear();
        }
    }
}

// Stand-in for the map SDK's object pools, as the committed FPoint uses them.
package com.autonavi.ae.gmap.maploader;

public class Pools {
    public static class SynchronizedPool<T> {
        private final Object[] pool;
        private int size;

        public SynchronizedPool(int maxPoolSize) {
            pool = new Object[maxPoolSize];
        }

        /** A pooled instance, or null when the pool is empty. */
        @SuppressWarnings("unchecked")
        public synchronized T acquire() {
            if (size == 0) return null;
            T t = (T) pool[--size];
            pool[size] = null;
            return t;
        }

        /** Keeps the instance for a later acquire; false when the pool is full or already holds it. */
        public synchronized boolean release(T instance) {
            for (int i = 0; i < size; i++) if (pool[i] == instance) return false;
            if (size == pool.length) return false;
            pool[size++] = instance;
            return true;
        }
    }
}

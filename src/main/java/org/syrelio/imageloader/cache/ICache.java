/*
 * Keyed cache contract; DiskCache implements it for bitmaps and reports size in bytes.
 */
package org.syrelio.imageloader.cache;

public interface ICache<T> {
    boolean put(String key, T value);

    T get(String key);

    T remove(String key);

    void clear();

    long size();
}

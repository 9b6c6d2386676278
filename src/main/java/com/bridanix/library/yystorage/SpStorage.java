package com.bridanix.library.yystorage;

import com.bridanix.library.yystorage.utils.SPUtils;

/**
 * Key/value storage in named SharedPreferences files (through SPUtils).
 */
public class SpStorage {

    private final Storage storage;

    SpStorage(Storage storage) {
        this.storage = storage;
    }

    /**
     * Stores a String, Integer, Boolean, Float or Long under key in the named file.
     */
    public void save(String file, String key, Object value) {
        SPUtils.putParam(storage.context(), file, key, value);
    }

    public String getString(String file, String key, String defaultValue) {
        return (String) SPUtils.getParam(storage.context(), file, key, defaultValue);
    }

    public int getInt(String file, String key, int defaultValue) {
        return (Integer) SPUtils.getParam(storage.context(), file, key, defaultValue);
    }

    public long getLong(String file, String key, long defaultValue) {
        return (Long) SPUtils.getParam(storage.context(), file, key, defaultValue);
    }

    public boolean getBool(String file, String key, boolean defaultValue) {
        return (Boolean) SPUtils.getParam(storage.context(), file, key, defaultValue);
    }
}

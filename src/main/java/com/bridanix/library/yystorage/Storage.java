package com.bridanix.library.yystorage;

import android.content.Context;

import com.bridanix.library.base.singleton.Singleton;
import com.syrifen.liblibrary.utils.LibUtils;

/**
 * The library's storage: key/value files (spStorage) and plain files (fileStorage). It works on
 * the app's context, which the app sets up when it starts.
 */
public class Storage {

    private static final Singleton<Storage> ISingleton = new Singleton<Storage>() {
        @Override
        protected Storage create() {
            return new Storage();
        }
    };

    private final SpStorage spStorage = new SpStorage(this);
    private final FileStorage fileStorage = new FileStorage();

    private Storage() {
    }

    public static Storage get() {
        return ISingleton.get();
    }

    public SpStorage spStorage() {
        return spStorage;
    }

    public FileStorage fileStorage() {
        return fileStorage;
    }

    Context context() {
        return LibUtils.getContext();
    }
}

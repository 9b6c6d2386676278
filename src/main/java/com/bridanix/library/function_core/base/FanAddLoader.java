package com.bridanix.library.function_core.base;

import arm.DataLoader;
import arm.LoadController;
import arm.ModelItem;

import com.jalsator.VideoEdit.bean.CacheKey;
import com.jalsator.VideoEdit.bean.DataSourceType;
import com.bytedance.pangle.d.a$T;
import com.syrifen.liblibrary.ui.widget.action.ActionLoader;
import com.syrifen.liblibrary.ui.widget.action.LoaderAction;
import com.bridanix.library.addfans.group.GroupAddFansOptions;
import com.bridanix.library.addfans.nearby.ModelKey;

import java.io.File;
import java.util.List;

/**
 * Walks the items in order. For each one with a cached file, it tries that file's loaders until
 * one result passes options.c, then starts it with this object as the callback.
 */
public class FanAddLoader implements a$T, LoaderAction {
    public CacheKey currentKey;
    public List<DataLoader<File, ?>> loaders;
    public int loaderIndex;
    /**
     * Volatile so that c() sees the latest result written by a(), even when called from another
     * thread.
     */
    public volatile DataLoader.LoadResult loadResult;
    public File currentFile;
    public int keyIndex;
    public final List<ModelItem> items;
    public final GroupAddFansOptions options;
    public final LoadController.LoadListener listener;

    public FanAddLoader(GroupAddFansOptions addFansOptions, LoadController.LoadListener listener) {
        List list = addFansOptions.a();
        // Starting at -1 lets the pre-increment in a() visit index 0 first.
        this.keyIndex = -1;
        this.items = list;
        this.options = addFansOptions;
        this.listener = listener;
    }

    @Override
    public boolean a() {
        while (true) {
            List loaders = this.loaders;
            if (loaders != null && (this.loaderIndex < loaders.size() ? 1 : 0) != 0) {
                // Cleared before each round, so c() never cancels a result left over from an
                // earlier file.
                this.loadResult = null;
                boolean found = false;
                while (!found && (this.loaderIndex < this.loaders.size() ? 1 : 0) != 0) {
                    ActionLoader loader = (ActionLoader) this.loaders.get(this.loaderIndex++);
                    File loadFile = this.currentFile;
                    GroupAddFansOptions options = this.options;
                    this.loadResult = loader.a(loadFile, options.e, options.f, options.i);
                    // A result that fails the check is dropped. The last one tried stays in
                    // loadResult only until it is overwritten or cleared.
                    if (this.loadResult != null && this.options.c(this.loadResult.c.a())) {
                        this.loadResult.c.a(this.options.o, this);
                        found = true;
                    }
                }
                return found;
            }
            // Advance to the next key and look up its cached file
            if (++this.keyIndex >= this.items.size()) {
                return false;
            }
            CacheKey key = (CacheKey) this.items.get(this.keyIndex);
            ModelKey modelKey = new ModelKey(key, this.options.n);
            File file = this.options.b().a(modelKey);
            this.currentFile = file;
            // A null file leaves the old loaders list exhausted, so the next pass of the loop
            // moves straight on to the next item.
            if (file != null) {
                this.currentKey = key;
                this.loaders = this.options.c.b.a(file);
                this.loaderIndex = 0;
            }
        }
    }

    public FanAddLoader(List<ModelItem> list, GroupAddFansOptions addFansOptions, LoadController.LoadListener loadListener) {
        // Same starting state as the other constructor, but the items come from the caller instead
        // of addFansOptions.a().
        this.keyIndex = -1;
        this.items = list;
        this.options = addFansOptions;
        this.listener = loadListener;
    }

    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            switch (index % 4) {
                case 0:
                    {
                        builder.append((char) (chars[index] ^ 0x2ec4b));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (chars[index] ^ 0x56d7c609));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (chars[index] ^ 0xee946fe9));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~chars[index]);
                        break;
                    }
            }
        }
        return builder.toString();
    }

    @Override
    public void a(Exception obj) {
        // Relies on loadResult being set, which holds once a() has started a result with this
        // object as its callback.
        this.listener.a(this.currentKey, obj, this.loadResult.c, DataSourceType.DATA_DISK_CACHE);
    }

    @Override
    public void a(Object obj) {
        this.listener.a(this.currentKey, obj, this.loadResult.c, DataSourceType.DATA_DISK_CACHE, this.currentKey);
    }

    @Override
    public void c() {
        // Read once into a local so a concurrent write cannot swap the value between the null
        // check and the call.
        DataLoader.LoadResult loadResult = this.loadResult;
        if (loadResult != null) {
            loadResult.c.c();
        }
    }
}

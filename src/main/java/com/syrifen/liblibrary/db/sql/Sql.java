package com.syrifen.liblibrary.db.sql;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrifen.liblibrary.run.RunnableAsync;
import com.syrifen.liblibrary.run.RunnableCallback;

import java.util.List;

/**
 * base for table operations
 * subclasses override the row methods they need
 *
 * @param <D> row type
 */
public class Sql<D> {

    /**
     * The helper is the only source of database handles; this class never opens a database itself.
     */
    private SQLiteOpenHelper helper;

    public Sql(SQLiteOpenHelper helper) {
        this.helper = helper;
    }


    /**
     * SQLiteOpenHelper caches the open database, so repeated calls return the same instance until
     * it is closed.
     */
    protected SQLiteDatabase getWritableDb() {
        return helper.getWritableDatabase();
    }

    protected SQLiteDatabase getReadableDb() {
        return helper.getReadableDatabase();
    }

    //-----------------------------------do sth for insert--------------------------------------------

    /**
     * insert row in table
     *
     * @return row id, -1 unless overridden
     */
    public long insertRow(D row) {
        // The default returns -1, the same value SQLiteDatabase.insert returns on failure.
        return -1;
    }

    /**
     * insert rows in table
     * please override method anyOne
     */
    public void insertRows(List<D> rows) {

    }

    /**
     * insert items
     *
     * @param items "the insert items need"
     */
    public final void insert(List<D> items) {
        // Returns before any row is written, and no completion is signalled.
        insertAsync(items, null);
    }

    /**
     * insert items
     *
     * @param items "the insert items need"
     */
    public final void insertAsync(final List<D> items, final InsertCallback callback) {
        // Each call starts a new thread, so two inserts issued back to back may run in either
        // order. The callback runs on that worker thread, not on the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only insertRows runs here. A subclass that overrides only insertRow gets nothing
                // written.
                insertRows(items);
                if (callback != null) {
                    callback.onInserted();
                }
            }
        }).start();
    }


    //-----------------------------------do sth for delete--------------------------------------------
    public void deleteRow(D row) {

    }

    public void deleteRows(List<D> rows) {

    }


    public final void delete(List<D> items) {
        deleteAsync(items, null);
    }

    /**
     * delete items
     *
     * @param items "the delete items need"
     */
    public final void deleteAsync(final List<D> items, final DeleteCallback callback) {
        // Runs on a fresh worker thread, like insertAsync. Only deleteRows is called, and the
        // callback fires on that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteRows(items);
                if (callback != null) {
                    callback.onDeleted();
                }
            }
        }).start();
    }


    //-----------------------------------do sth for update--------------------------------------------

    public void updateRow(D row) {

    }

    //-----------------------------------do sth for query--------------------------------------------
    /**
     * query all item
     * please override method anyOne
     */
    public List<D> queryAll() {
        return null;
    }


    /**
     * If queryAll is not overridden, the callback receives null.
     */
    public final void selectAll(SelectAllCallback<D> callback) {
        new Thread(new RunnableAsync(new RunnableCallback() {

            @Override
            public void deliver(Object o) {
                // The cast is unchecked. It holds only while compute returns queryAll's list.
                loaded((List<D>) o);
            }

            @Override
            public Object compute() {
                return load();
            }

            public List<D> load() {
                return queryAll();
            }

            public void loaded(List<D> items) {
                if (callback != null) {
                    callback.onLoaded(items);
                }
            }
        })).start();
    }


    public void onCreate() {

    }

    public interface InsertCallback {
        void onInserted();
    }

    public interface DeleteCallback {
        void onDeleted();
    }

    public interface SelectAllCallback<D> {
        void onLoaded(List<D> items);
    }
}

/*
 * Keeps a process-wide singleton cache of opened ArcGIS geodatabases and their feature tables, and
 * runs attribute queries on them. Every outcome goes to a GDBCallback whose param type depends on
 * the call. loadDB copies the needed database files from assets on a background AsyncTask, then
 * opens each copy from the disk cache folder and stores it in loadedDBS. loadFeatureTable must
 * then be called with that database key to put a loaded table into loadedFeatureTable, and
 * queryData only finds tables already placed there.
 */
package com.torlanor.yunyao.common.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.ArcGISFeatureTable;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.Geodatabase;
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.torlanor.yunyao.common.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * GDB工具类，负责加载GDB数据及要素表并提供查询
 */
public class GDBUtil {

    private final static String TAG = "GDBUtil";

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private volatile static GDBUtil mSingleton = null;

    /**
     * The key is the database name before its first dot, for example "roads.geodatabase" is stored
     * as "roads".
     */
    public HashMap<String, Geodatabase> loadedDBS = new HashMap<>(10);
    /**
     * The key is the table name alone, so a table of the same name in another database is served
     * from whichever entry was stored first.
     */
    public HashMap<String, FeatureTable> loadedFeatureTable = new HashMap<>(10);

    private GDBUtil (){}

    public static GDBUtil getInstance() {

        if (mSingleton == null) {

            synchronized (GDBUtil.class) {

                if (mSingleton == null) {

                    mSingleton = new GDBUtil();
                }
            }
        }
        return mSingleton;
    }

    /**
     * 加载GDB包
     * @param dbNames
     */
    public void loadDB(final Context context, List<String> dbNames, boolean reload, GDBCallback callback) {

        // A null list is reported as an error, while an empty list falls through and is reported
        // as success.
        if (dbNames == null) {

            if (null != callback) callback.LoadComplete(null, new Error("loadDB error"));

            return;
        }

        int size = dbNames.size();
        List<String> needLoadDBS = new ArrayList<>();
        // Names already in loadedDBS are queued for copying and opening only when reload is set.
        for (int i = 0; i < size; i++) {

            String dbName = dbNames.get(i);
            // The name is reduced to the same first-dot key used when a loaded database is stored,
            // so the cache lookup matches.
            String temp = dbName.split("\\.")[0];
            Geodatabase gdb = loadedDBS.get(temp);
            if (reload || null == gdb) needLoadDBS.add(dbName);
        }

        // With nothing to load, the callback fires once with the empty list. Otherwise it fires
        // once per database opened in onPostExecute, with that database's name or with an error.
        if (needLoadDBS.size() > 0) {

            // The arguments travel as untyped varargs, and doInBackground reads them by index, so
            // the order list, callback, context must be kept.
            new GDBInitialTask().execute(needLoadDBS, callback, context);
        } else {

            if (null != callback) callback.LoadComplete(needLoadDBS, null);
        }
    }

    /**
     * 加载指定表
     * @param tableName
     * @param DBName
     * @param callback
     */
    public void loadFeatureTable(String tableName, String DBName, GDBCallback callback) {

        if (StringUtil.isEmpty(tableName) || StringUtil.isEmpty(DBName)) {

            if (null != callback) callback.LoadComplete(null, new Error("loadFeatureTable error(param error)"));

            return ;
        }

        // DBName must be the loadedDBS key, that is, the name without anything from its first dot
        // on.
        Geodatabase geodatabase = loadedDBS.get(DBName);
        if (null == geodatabase) {

            if (null != callback) callback.LoadComplete(null, new Error("loadFeatureTable error(gdb is null)"));

            return;
        }

        // The table cache is checked before the database, so a table already loaded is reported at
        // once without reloading.
        FeatureTable featureTable = loadedFeatureTable.get(tableName);
        if (null == featureTable) {

            final GeodatabaseFeatureTable geoTable = geodatabase.getGeodatabaseFeatureTable(tableName);
            if (null == geoTable) {

                if (null != callback) callback.LoadComplete(null, new Error("loadFeatureTable error(table is null)"));

                return;
            }
            geoTable.loadAsync();
            geoTable.addDoneLoadingListener(() -> {

                if (geoTable.getLoadStatus() == LoadStatus.LOADED) {

                    loadedFeatureTable.put(tableName, geoTable);

                    // On success the callback receives the whole loadedFeatureTable map, not only
                    // the new table.
                    if (null != callback) callback.LoadComplete(loadedFeatureTable, null);
                } else {

                    if (null != callback) {

                        ArcGISRuntimeException loadError = geoTable.getLoadError();
                        callback.LoadComplete(null, new Error(loadError.getMessage()));
                    }
                }
            });
        } else {

            if (null != callback) callback.LoadComplete(loadedFeatureTable, null);
        }
    }

    /**
     * Returns null for an empty name or for a table that loadFeatureTable has not yet stored.
     */
    public FeatureTable featureTableWithName (String name) {

        if (StringUtil.isEmpty(name)) return null;

        if (this.loadedFeatureTable == null) return null;

        return this.loadedFeatureTable.get(name);
    }

    /**
     * 数据查询
     * @param whereClause
     * @param callback
     */
    public void queryData(String tableName, final String whereClause, final GDBCallback callback) {

        if (StringUtil.isEmpty(tableName) || StringUtil.isEmpty(whereClause)) {

            if (null != callback) callback.LoadComplete(null, new Error("queryData() Param error"));

            return;
        }

        // Tables stored by loadFeatureTable are GeodatabaseFeatureTable instances, which this cast
        // to ArcGISFeatureTable accepts.
        ArcGISFeatureTable queryTable = (ArcGISFeatureTable)loadedFeatureTable.get(tableName);

        if (null == queryTable) {

            if (null != callback) callback.LoadComplete(null, new Error("queryData() queryTable == null"));

            return;
        }

        QueryParameters queryParameters = new QueryParameters();
        queryParameters.setWhereClause(whereClause);

        ListenableFuture<FeatureQueryResult> queryFeatureFuture = queryTable.queryFeaturesAsync(queryParameters);

        queryFeatureFuture.addDoneListener(new Runnable() {

            @Override
            public void run() {

                try {

                    // get() rethrows any failure of the query, and the catch turns it into an
                    // Error carrying the message.
                    FeatureQueryResult featureQuery = queryFeatureFuture.get();
                    if (null != callback) callback.LoadComplete(featureQuery, null);
                } catch (Exception e) {

                    if (null != callback) callback.LoadComplete(null, new Error(e.getMessage()));
                }
            }
        });
    }

    /**
     * The task works in two phases: doInBackground copies the asset files off the main thread, and
     * onPostExecute, which AsyncTask runs on the main thread, opens each copy as a Geodatabase.
     */
    private class GDBInitialTask extends AsyncTask<Object, Void, Map> {

        @Override
        protected Map doInBackground(Object... param) {

            if (param.length > 0) {

                List<String> gdbNames = (List<String>)param[0];
                GDBCallback callback = (GDBCallback)param[1];
                Context context = (Context)param[2];
                int size = gdbNames.size();
                for (int i = 0; i < size; i++) {

                    String gdbName = gdbNames.get(i);
                    // Each name is copied through ResourceUtils into the AppConfig.LOCAL_GDB_DIR
                    // folder, and the copy's result is not checked.
                    ResourceUtils.copyAssetAndWrite(context, AppConfig.LOCAL_GDB_DIR, gdbName);
                }

                // The original arguments are repacked into a map so onPostExecute can get the
                // list, context and callback back.
                HashMap<String, Object> result = new HashMap<String, Object>();

                result.put("dbNames", gdbNames);
                result.put("context", context);
                result.put("callback", callback);

                return result;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Map result) {

            List<String> dbNames = (List<String>)result.get("dbNames");
            Context context = (Context)result.get("context");
            GDBCallback callback = (GDBCallback)result.get("callback");

            int size = dbNames.size();
            for (int i = 0; i < size; i++) {

                String dbName = dbNames.get(i);
                // Blank names are skipped without any callback, so the caller receives fewer
                // callbacks than names.
                if (StringUtil.isEmpty(dbName)) continue;

                String path = SDCardUtil.getDiskCacheDir(context).getAbsolutePath();
                // The path is the cache folder, then LOCAL_GDB_DIR, then the file name; the locale
                // has no effect on %s arguments.
                path = String.format(Locale.CHINA, "%s/" + AppConfig.LOCAL_GDB_DIR + "/%s", path, dbName);

                final Geodatabase gdb = new Geodatabase(path);

                // The listener is added before loadAsync, so the finish of loading cannot happen
                // before anyone is listening.
                gdb.addDoneLoadingListener(() -> {

                    if (gdb.getLoadStatus() == LoadStatus.LOADED) {

                        String temp = dbName.split("\\.")[0];
                        // On reload, put replaces any earlier entry under the same key.
                        loadedDBS.put(temp, gdb);

                        if (null != callback) callback.LoadComplete(dbName, null);
                    } else {

                        if (null != callback) {

                            ArcGISRuntimeException loadError = gdb.getLoadError();

                            callback.LoadComplete(null, new Error(loadError.getMessage()));
                        }
                    }
                });

                gdb.loadAsync();
            }
        }
    }

    /**
     * param depends on the caller: the empty name list or one database name from loadDB, the table
     * map from loadFeatureTable, or a FeatureQueryResult from queryData. error is null on success,
     * and param is null on failure.
     */
    public interface GDBCallback {

        void LoadComplete(Object param, Error error);
    }
}

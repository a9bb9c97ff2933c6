/*
 * Wraps an ObjectBox store kept in a static field. init builds the store, and the instance methods
 * chain from a class to its Box, then to a QueryBuilder, then to a Query, each returning null for
 * a null class. init must run first, because get and everything built on it read that field.
 */
package com.torlanor.yunyao.common.utils;

import android.content.Context;

import com.torlanor.yunyao.model.MyObjectBox;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.HashMap;
import java.util.Map;

public class DBUtil {
    private static final String TAG = "DBUtil";
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile DBUtil mSingleton;
    private Map<String, Query> queryCached = new HashMap<>();
    private Map<String, Box> boxCached = new HashMap<>();

    private static BoxStore boxStore;

    private DBUtil() {
    }

    public static DBUtil getInstance() {
        if (mSingleton == null) {
            synchronized (DBUtil.class) {
                if (mSingleton == null) {
                    mSingleton = new DBUtil();
                }
            }
        }
        return mSingleton;
    }

    public static void init(Context context) {
        // The application context keeps the store from holding an Activity, and each call replaces
        // the previous store.
        boxStore = MyObjectBox.builder().androidContext(context.getApplicationContext()).build();
    }

    /**
     * 获得BoxStore
     *
     * @return 初始化后的BoxStore
     */
    public static BoxStore get() {
        return boxStore;
    }

    /**
     * 根据Bean类获得对应的Box
     *
     * @param c Bean类
     * @return 对应的Box，c为null时返回null
     */
    public Box buildBox(Class c) {
        if (c == null) {
            return null;
        }
        return get().boxFor(c);
    }




    public QueryBuilder buildQueryBuilder(Class c) {
        if (c == null) {
            return null;
        }
        QueryBuilder queryBuilder = buildBox(c).query();

        return queryBuilder;
    }



    public Query buildQuery(Class c,QueryBuilder queryBuilder) {
        if (c == null) {
            return null;
        }
        try {
            // The class is only null-checked here, the given builder alone defines the query, and
            // any build exception yields null.
            Query query = queryBuilder.build();
            return query;
        } catch (Exception e) {
            // 构建失败时返回null
        }
        return null;
    }
    public Query buildQuery(Class c) {
        if (c == null) {
            return null;
        }
        try {
            // Any exception, including one raised when init has not run yet, is swallowed and null
            // is returned.
            Query query = buildQueryBuilder(c).build();
            return query;
        } catch (Exception e) {
            // 构建失败时返回null
        }
        return null;
    }

}

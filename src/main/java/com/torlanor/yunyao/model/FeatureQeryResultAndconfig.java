/*
 * Pairs a pending ArcGIS feature query, held as a ListenableFuture of FeatureQueryResult, with a
 * config string, so the config can travel with the query until its result arrives; both fields are
 * plain mutable values.
 */
package com.torlanor.yunyao.model;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.FeatureQueryResult;

public class FeatureQeryResultAndconfig {
    ListenableFuture<FeatureQueryResult> featureQueryResultListenableFuture;
    public ListenableFuture<FeatureQueryResult> getFeatureQueryResultListenableFuture() {
        return featureQueryResultListenableFuture;
    }

    public void setFeatureQueryResultListenableFuture(ListenableFuture<FeatureQueryResult> featureQueryResultListenableFuture) {
        this.featureQueryResultListenableFuture = featureQueryResultListenableFuture;
    }
    String config;

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    /**
     * Either argument may be null; nothing here checks them.
     */
    public FeatureQeryResultAndconfig(ListenableFuture<FeatureQueryResult> featureQueryResultListenableFuture, String config) {
        this.featureQueryResultListenableFuture = featureQueryResultListenableFuture;
        this.config = config;
    }
}

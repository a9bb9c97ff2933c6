// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

/**
 * A feature service table. The stand-in fetches nothing: an address on this machine loads as an empty table, any
 * other fails to load as a table without network would.
 */
public class ServiceFeatureTable extends ArcGISFeatureTable {
    public enum QueryFeatureFields { IDS_ONLY, MINIMUM, LOAD_ALL }

    private final String uri;

    public ServiceFeatureTable(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public ListenableFuture<FeatureQueryResult> queryFeaturesAsync(QueryParameters query, QueryFeatureFields fields) {
        return queryFeaturesAsync(query);
    }

    @Override
    protected com.esri.arcgisruntime.ArcGISRuntimeException doLoad() {
        return checkSource(uri);
    }
}

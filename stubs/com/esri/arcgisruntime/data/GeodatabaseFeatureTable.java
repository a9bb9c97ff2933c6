// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.data;

/** A table of a mobile geodatabase (its rows are not read by the stand-in, so it is empty). */
public class GeodatabaseFeatureTable extends ArcGISFeatureTable {
    private final Geodatabase geodatabase;
    private final String tableName;

    GeodatabaseFeatureTable(Geodatabase geodatabase, String tableName) {
        this.geodatabase = geodatabase;
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    public Geodatabase getGeodatabase() {
        return geodatabase;
    }

    @Override
    protected com.esri.arcgisruntime.ArcGISRuntimeException doLoad() {
        return geodatabase.loadNow();
    }
}

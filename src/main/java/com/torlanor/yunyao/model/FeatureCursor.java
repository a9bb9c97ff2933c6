/*
 * Writes Feature objects into the ObjectBox store. The Factory builds a cursor for each
 * transaction, and put turns the two map fields into JSON with the Feature converters before
 * handing all values to the native collect calls. Property ids are read from Feature_, so the
 * cursor and the entity description stay in step.
 */
package com.torlanor.yunyao.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Map;

/**
 * Automatic ObjectBox entity cursor class.
 * Properties must be public or have a public field accessor (getter and setter).
 */
public final class FeatureCursor extends Cursor<Feature> {
    static final class Factory implements CursorFactory<Feature> {
        @Override
        public Cursor<Feature> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new FeatureCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final Feature_.FeatureIdGetter ID_GETTER = Feature_.__ID_GETTER;

    private static final int __ID_geometry = Feature_.geometry.id;
    private static final int __ID_spotidfield = Feature_.spotidfield.id;
    private static final int __ID_layerId = Feature_.layerId.id;
    private static final int __ID_attributes = Feature_.attributes.id;
    private static final int __ID_offlineid = Feature_.offlineid.id;
    private static final int __ID_createdTime = Feature_.createdTime.id;

    /**
     * One converter instance per cursor, reused for every put.
     */
    private final Feature.GeometryConverter geometryConverter = new Feature.GeometryConverter();

    private final Feature.AttributesConverter attributesConverter = new Feature.AttributesConverter();


    public FeatureCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Feature_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Feature entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The ID of the inserted entity
     */
    @Override
    public final long put(Feature entity) {
        // A null map is sent as a null string with property id 0, so the column is left empty
        // rather than written as JSON.
        Map geometryMap = entity.geometry;
        String geometry = geometryMap != null ? geometryConverter.convertToDatabaseValue(geometryMap) : null;
        int __id1 = geometryMap != null ? __ID_geometry : 0;
        String spotidfield = entity.getSpotidfield();
        int __id2 = spotidfield != null ? __ID_spotidfield : 0;
        String layerId = entity.layerId;
        int __id22 = layerId != null ? __ID_layerId : 0;
        Map<String, Object> attributesMap = entity.getAttributes();
        String attributes = attributesMap != null ? attributesConverter.convertToDatabaseValue(attributesMap) : null;
        int __id5 = attributesMap != null ? __ID_attributes : 0;
        // First of two calls: PUT_FLAG_FIRST opens the record with key 0 and carries the four
        // strings; the later call must finish it.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, geometry, __id2, spotidfield, __id22, layerId, __id5, attributes);
        // PUT_FLAG_COMPLETE ends the record and returns its id; an entity id of 0 gets a new id,
        // which is stored back on the entity. Only offlineid and createdTime are written as
        // numbers, and the spare long slots pass id 0.
        entity.id = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE, __ID_offlineid, entity.offlineid, __ID_createdTime, entity.createdTime, 0, 0L, 0, 0L);
        return entity.id;
    }
}

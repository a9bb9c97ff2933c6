/*
 * Describes the Feature entity to ObjectBox: its names, entity id 15, the seven Property
 * constants, the id getter and the cursor factory. FeatureCursor reads the property ids and the id
 * getter from here, and queries can use the Property constants to refer to fields.
 */
package com.torlanor.yunyao.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Map;

/**
 * Properties for entity "Feature". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Feature_ implements EntityInfo<Feature> {

    public static final String __DB_NAME = "Feature";

    public static final int __ENTITY_ID = 15;

    public static final String __ENTITY_NAME = "Feature";

    public static final Class<Feature> __ENTITY_CLASS = Feature.class;

    public static final CursorFactory<Feature> __CURSOR_FACTORY = new FeatureCursor.Factory();

    @Internal
    static final FeatureIdGetter __ID_GETTER = new FeatureIdGetter();

    /**
     * Must stay above the Property constants: static fields initialise in order, and each Property
     * passes __INSTANCE, which would still be null if declared later.
     */
    @SuppressWarnings("unchecked")
    public static final Feature_ __INSTANCE = new Feature_();

    // Constants for easy access to properties by name (getters/setters, @Id, QueryBuilder, index).
    public static final Property<Feature> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Arguments are ordinal, property id, stored type, name, id flag, db name, converter and
     * in-memory type: geometry is stored as String and exposed as Map through GeometryConverter.
     */
    public static final Property<Feature> geometry = new Property<>(__INSTANCE, 1, 2, String.class, "geometry", false, "geometry",Feature.GeometryConverter.class,Map.class);
    /**
     * Ordinal and property id differ here: spotidfield is at position 2 but has property id 9, and
     * the cursor uses the id, not the position.
     */
    public static final Property<Feature> spotidfield = new Property<>(__INSTANCE, 2, 9, String.class, "spotidfield");
    public static final Property<Feature> offlineid = new Property<>(__INSTANCE, 3, 3, long.class, "offlineid");
    public static final Property<Feature> layerId = new Property<>(__INSTANCE, 4, 4, String.class, "layerId");
    public static final Property<Feature> createdTime = new Property<>(__INSTANCE, 5, 5, long.class, "createdTime");
    public static final Property<Feature> attributes = new Property<>(__INSTANCE, 6, 6, String.class, "attributes",false,"attributes",Feature.AttributesConverter.class,Map.class);



    /**
     * Order follows the ordinals 0 to 6 of the constants above.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Feature>[] __ALL_PROPERTIES = new Property[]{
            id,
            geometry,
            spotidfield,
            offlineid,
            layerId,
            createdTime,
            attributes,
    };

    public static final Property<Feature> __ID_PROPERTY = id;

    /**
     * Reads the public id field directly, without a getter.
     */
    static final class FeatureIdGetter implements IdGetter<Feature> {
        @Override
        public long getId(Feature object) {
            return object.id;
        }
    }

    @Override
    public Class<Feature> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<Feature>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Feature> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Feature> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Feature> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }
}

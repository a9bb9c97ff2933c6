/*
 * Describes the RendererBean entity to ObjectBox as entity id 19 with four properties, supplying
 * the factory from RendererBeanCursor and an id getter that reads the public id field. Each
 * interface method returns a static field, and RendererBeanCursor copies the property ids of
 * layerID, color and opacity into its own constants. Static fields are initialised top to bottom,
 * so __INSTANCE has to precede the Property fields that pass it to their constructors.
 */
package com.torlanor.yunyao.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class RendererBean_ implements EntityInfo<RendererBean> {

    /**
     * Internal DB name "RendererBean".
     */
    public static final String __DB_NAME = "RendererBean";

    /**
     * Internal ID: 19
     */
    public static final int __ENTITY_ID = 19;

    /**
     * Internal name "RendererBean".
     */
    public static final String __ENTITY_NAME = "RendererBean";

    public static final Class<RendererBean> __ENTITY_CLASS = RendererBean.class;

    public static final CursorFactory<RendererBean> __CURSOR_FACTORY = new RendererBeanCursor.Factory();

    static final RendererBeanIdGetter __ID_GETTER = new RendererBeanIdGetter();

    public final static RendererBean_ __INSTANCE = new RendererBean_();

    /**
     * The arguments are ordinal then property id, here 0 and 1. Each later property adds one to
     * both, and the true flag marks the id property.
     */
    public final static Property<RendererBean> id = new Property<RendererBean>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<RendererBean> layerID = new Property<RendererBean>(__INSTANCE, 1, 2, String.class, "layerID");

    public final static Property<RendererBean> color = new Property<RendererBean>(__INSTANCE, 2, 3, int.class, "color");

    public final static Property<RendererBean> opacity = new Property<RendererBean>(__INSTANCE, 3, 4, float.class, "opacity");

    /**
     * Listed in ordinal order 0 to 3, matching the Property declarations above.
     */
    public final static Property<RendererBean>[] __ALL_PROPERTIES = new Property[]{
            id,
            layerID,
            color,
            opacity
    };

    public final static Property<RendererBean> __ID_PROPERTY = id;

    @Override
    public Class<RendererBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<RendererBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<RendererBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<RendererBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<RendererBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Returns the field without a null check, so a null entity throws NullPointerException.
     */
    static final class RendererBeanIdGetter implements IdGetter<RendererBean> {
        @Override
        public long getId(RendererBean object) {
            return object.id;
        }
    }

}

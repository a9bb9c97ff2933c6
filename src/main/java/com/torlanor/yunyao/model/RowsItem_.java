/*
 * Describes the RowsItem entity to ObjectBox: its database name, entity id 14, one Property per
 * stored field with its position and id, the converter classes for fields stored as strings, the
 * id getter and the cursor factory. RowsItemCursor takes its property ids and id getter from here,
 * and its constructor passes __INSTANCE back as the entity info. The EntityInfo methods only
 * return these static fields.
 */
package com.torlanor.yunyao.model;

import com.torlanor.yunyao.model.dbConvert.ConfigConvert;
import com.torlanor.yunyao.model.dbConvert.FormConvert;
import com.torlanor.yunyao.model.dbConvert.LayerFullExtentConvert;
import com.torlanor.yunyao.model.dbConvert.ObjectConvert;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

public final class RowsItem_ implements EntityInfo<RowsItem> {
    public static final String __DB_NAME = "RowsItem";

    public static final int __ENTITY_ID = 14;

    public static final String __ENTITY_NAME = "RowsItem";

    public static final Class<RowsItem> __ENTITY_CLASS = RowsItem.class;

    /**
     * Creates RowsItemCursor instances; getCursorFactory hands this out to the store.
     */
    public static final CursorFactory<RowsItem> __CURSOR_FACTORY = new RowsItemCursor.Factory();
    static final RowsItemIdGetter __ID_GETTER = new RowsItemIdGetter();
    /**
     * Must stay above the properties: static fields initialize in textual order, and each Property
     * below receives __INSTANCE, which would still be null if it were declared later.
     */
    public static final RowsItem_ __INSTANCE = new RowsItem_();
    /**
     * The second argument is the position in __ALL_PROPERTIES and the third the property id; id
     * also takes true as its id flag and is what __ID_PROPERTY points to.
     */
    public static final Property<RowsItem> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<RowsItem> publishSuccess = new Property<>(__INSTANCE, 1, 2, boolean.class, "publishSuccess");
    public static final Property<RowsItem> groupid = new Property<>(__INSTANCE, 2, 3, String.class, "groupid");
    public static final Property<RowsItem> layername = new Property<>(__INSTANCE, 3, 4, String.class, "layername");
    public static final Property<RowsItem> groupname = new Property<>(__INSTANCE, 4, 5, String.class, "groupname");
    public static final Property<RowsItem> fullextent = new Property<>(__INSTANCE, 5, 6, String.class, "fullextent");
    public static final Property<RowsItem> spotidfield = new Property<>(__INSTANCE, 6, 7, String.class, "spotidfield");
    public static final Property<RowsItem> layertype = new Property<>(__INSTANCE, 7, 8, int.class, "layertype");
    public static final Property<RowsItem> layerid = new Property<>(__INSTANCE, 8, 9, String.class, "layerid");
    /**
     * Stored as a String column; FormConvert maps Form to and from it, the same converter
     * RowsItemCursor uses when writing.
     */
    public static final Property<RowsItem> form = new Property<>(__INSTANCE, 9, 10, String.class, "form",
            false, "form",
            FormConvert.class, Form.class);
    public static final Property<RowsItem> configId = new Property<>(__INSTANCE, 10, 11, int.class, "configId");
    public static final Property<RowsItem> geomtype = new Property<>(__INSTANCE, 11, 12, String.class, "geomtype");
    public static final Property<RowsItem> fullname = new Property<>(__INSTANCE, 12, 13, String.class, "fullname");
    /**
     * Positions 0 to 12 carry id position + 1, attr at position 13 jumps to id 19, and config
     * through fullextentBean carry ids equal to their positions, 14 to 18. The List is stored as a
     * String through ObjectConvert.
     */
    public static final Property<RowsItem> attr = new Property<>(__INSTANCE, 13, 19, String.class, "attr",
            false, "attr",
            ObjectConvert.class, List.class);
    public static final Property<RowsItem> config = new Property<>(__INSTANCE, 14, 14, String.class, "config",
            false, "config",
            ConfigConvert.class, Config.class);
    public static final Property<RowsItem> uploadtime = new Property<>(__INSTANCE, 15, 15, String.class, "uploadtime");
    public static final Property<RowsItem> username = new Property<>(__INSTANCE, 16, 16, String.class, "username");
    public static final Property<RowsItem> selected = new Property<>(__INSTANCE, 17, 17, boolean.class, "selected");
    public static final Property<RowsItem> fullextentBean = new Property<>(__INSTANCE, 18, 18, String.class, "fullextentBean",
            false, "fullextentBean",
            LayerFullExtentConvert.class, LayerFullExtent.class);

    /**
     * Entry i is the property whose position argument is i, from id at 0 to fullextentBean at 18.
     */
    @SuppressWarnings("unchecked")
    public static final Property<RowsItem>[] __ALL_PROPERTIES = new Property[]{
            id,
            publishSuccess,
            groupid,
            layername,
            groupname,
            fullextent,
            spotidfield,
            layertype,
            layerid,
            form,
            configId,
            geomtype,
            fullname,
            attr,
            config,
            uploadtime,
            username,
            selected,
            fullextentBean
    };

    public static final Property<RowsItem> __ID_PROPERTY = id;

    @Override
    public Class<RowsItem> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<RowsItem>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<RowsItem> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public IdGetter<RowsItem> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<RowsItem> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the public id field directly; RowsItemCursor.getId goes through this same instance.
     */
    static final class RowsItemIdGetter implements IdGetter<RowsItem> {
        @Override
        public long getId(RowsItem object) {
            return object.id;
        }
    }

}

/*
 * Writes RowsItem objects into the store. put reads each property and gives a null string or
 * object the property id 0, so its slot is skipped. It passes Form, the attr list, Config and
 * LayerFullExtent through their converters and sends everything in four batches. The first batch
 * is flagged as the start of the put; the last is flagged complete, carries the entity id and
 * returns the row id. Property ids and the id getter come from RowsItem_, which builds this cursor
 * through the nested Factory.
 */
package com.torlanor.yunyao.model;

import com.torlanor.yunyao.model.dbConvert.ConfigConvert;
import com.torlanor.yunyao.model.dbConvert.FormConvert;
import com.torlanor.yunyao.model.dbConvert.LayerFullExtentConvert;
import com.torlanor.yunyao.model.dbConvert.ObjectConvert;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.List;

public final class RowsItemCursor extends Cursor<RowsItem> {
    
    /**
     * Reads the public id field; put uses that field as its key and writes the result back into
     * it.
     */
    private static final RowsItem_.RowsItemIdGetter ID_GETTER = RowsItem_.__ID_GETTER;

    /**
     * Property ids, read once from RowsItem_; put passes each one beside its value, or 0 instead
     * when the value is null.
     */
    private static final int __ID_publishSuccess = RowsItem_.publishSuccess.id;
    private static final int __ID_groupid = RowsItem_.groupid.id;
    private static final int __ID_layername = RowsItem_.layername.id;
    private static final int __ID_groupname = RowsItem_.groupname.id;
    private static final int __ID_fullextent = RowsItem_.fullextent.id;
    private static final int __ID_spotidfield = RowsItem_.spotidfield.id;
    private static final int __ID_layertype = RowsItem_.layertype.id;
    private static final int __ID_layerid = RowsItem_.layerid.id;
    private static final int __ID_form = RowsItem_.form.id;
    private static final int __ID_configId = RowsItem_.configId.id;
    private static final int __ID_geomtype = RowsItem_.geomtype.id;
    private static final int __ID_fullname = RowsItem_.fullname.id;
    private static final int __ID_attr = RowsItem_.attr.id;
    private static final int __ID_config = RowsItem_.config.id;
    private static final int __ID_uploadtime = RowsItem_.uploadtime.id;
    private static final int __ID_username = RowsItem_.username.id;
    private static final int __ID_selected = RowsItem_.selected.id;
    private static final int __ID_fullextentBean = RowsItem_.fullextentBean.id;

    /**
     * Each converter is called only for a non-null value, so none of them is handed null.
     */
    private final FormConvert formConverter = new FormConvert();
    private final ObjectConvert attrConverter = new ObjectConvert();
    private final ConfigConvert configConverter = new ConfigConvert();
    private final LayerFullExtentConvert fullextentBeanConverter = new LayerFullExtentConvert();

    public RowsItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, RowsItem_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(RowsItem entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The row ID of the put object (a new ID if it has been inserted or an existing ID if an update took place).
     */
    @Override
    public final long put(RowsItem entity) {
        String groupid = entity.getGroupid();
        // A null groupid gives __id3 = 0, so its slot in the batch below is ignored; every string
        // and converted property gets the same test.
        int __id3 = groupid != null ? __ID_groupid : 0;
        String layername = entity.getLayername();
        int __id4 = layername != null ? __ID_layername : 0;
        String groupname = entity.getGroupname();
        int __id5 = groupname != null ? __ID_groupname : 0;
        String fullextent = entity.getFullextent();
        int __id6 = fullextent != null ? __ID_fullextent : 0;

        // Starts the put with PUT_FLAG_FIRST and key 0; only the final batch carries entity.id.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id3, groupid, __id4, layername, __id5, groupname, __id6, fullextent);

        String spotidfield = entity.getSpotidfield();
        int __id7 = spotidfield != null ? __ID_spotidfield : 0;
        String layerid = entity.getLayerid();
        int __id9 = layerid != null ? __ID_layerid : 0;
        Form form = entity.getForm();
        int __id10 = form != null ? __ID_form : 0;
        String geomtype = entity.getGeomtype();
        int __id11 = geomtype != null ? __ID_geomtype : 0;

        // For example, a null form gives __id10 = 0 and a null value, so formConverter is not
        // called for it.
        collect400000(cursor, 0, 0,
                __id7, spotidfield, __id9, layerid, __id10, __id10 != 0 ? formConverter.convertToDatabaseValue(form) : null, __id11, geomtype);

        String fullname = entity.getFullname();
        int __id13 = fullname != null ? __ID_fullname : 0;
        List<Object> attr = entity.getAttr();
        int __id19 = attr != null ? __ID_attr : 0;
        Config config = entity.getConfig();
        int __id14 = config != null ? __ID_config : 0;
        String uploadtime = entity.getUploadtime();
        int __id15 = uploadtime != null ? __ID_uploadtime : 0;

        // The local is named __id19 because attr's property id is 19 in RowsItem_.
        collect400000(cursor, 0, 0,
                __id13, fullname,
                __id19, __id19 != 0 ? attrConverter.convertToDatabaseValue(attr) : null,
                __id14, __id14 != 0 ? configConverter.convertToDatabaseValue(config) : null,
                __id15, uploadtime);

        String username = entity.getUsername();
        int __id16 = username != null ? __ID_username : 0;
        LayerFullExtent fullextentBean = entity.fullextentBean;
        int __id18 = fullextentBean != null ? __ID_fullextentBean : 0;

        // Completes the put with entity.id as key and returns the row id. Unused slots pass id 0.
        // layertype and configId are always written because they cannot be null, and the booleans
        // go in as 1 or 0, so selected = true stores 1.
        long __id = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id16, username, __id18, __id18 != 0 ? fullextentBeanConverter.convertToDatabaseValue(fullextentBean) : null,
                0, null, 0, null,
                __ID_layertype, entity.getLayertype(),
                __ID_configId, entity.getConfigId(),
                __ID_publishSuccess, entity.isPublishSuccess() ? 1 : 0,
                __ID_selected, entity.selected ? 1 : 0,
                0, 0, 0, 0,
                0, 0, 0, 0);
        // Writing the id back makes a later put of this same object update the row it just got.
        entity.id = __id;
        return __id;
    }
    /**
     * Held by RowsItem_.__CURSOR_FACTORY so the store can build a RowsItemCursor for a given
     * transaction and native cursor handle.
     */
    static final class Factory implements CursorFactory<RowsItem> {
        @Override
        public Cursor<RowsItem> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new RowsItemCursor(tx, cursor, boxStore);
        }
    }
}

/*
 * Writes an OfflineMapBean into an ObjectBox store. put reads each field, hands the fields to the
 * native cursor in four calls, and writes the id the store assigns back into the entity. Property
 * ids are read from OfflineMapBean_, so this cursor and that metadata must agree. The Factory lets
 * the store create a cursor for a transaction handle. Before the last call, ObjectConvert turns
 * the extent list into its stored form.
 */
package com.torlanor.yunyao.model;

import com.torlanor.yunyao.model.dbConvert.ObjectConvert;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.List;

public final class OfflineMapBeanCursor extends Cursor<OfflineMapBean> {


    @Override
    public final long getId(OfflineMapBean entity) {
        // Reads entity.id through the shared getter held by OfflineMapBean_.
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(OfflineMapBean entity) {
        String userid = entity.getUserid();
        // A property id of 0 marks the slot as empty, so a null string is left out of the write
        // instead of being stored.
        int __id1 = userid != null ? __ID_userid : 0;
        String pac = entity.getPac();
        int __id2 = pac != null ? __ID_pac : 0;
        String name = entity.getName();
        int __id3 = name != null ? __ID_name : 0;
        String zip = entity.getZip();
        int __id4 = zip != null ? __ID_zip : 0;

        // PUT_FLAG_FIRST opens the multi-call write. The next two string batches pass 0, and the
        // final call passes PUT_FLAG_COMPLETE, so these calls must stay in this order.
        collect400000(
                cursor, 0, PUT_FLAG_FIRST,
                __id1, userid,
                __id2, pac,
                __id3, name,
                __id4, zip);

        String size = entity.getSize();
        int __id5 = size != null ? __ID_size : 0;
        String imei = entity.getImei();
        int __id6 = imei != null ? __ID_imei : 0;
        String url = entity.getUrl();
        int __id7 = url != null ? __ID_url : 0;
        String source = entity.getSource();
        int __id8 = source != null ? __ID_source : 0;

        collect400000(
                cursor, 0, 0,
                __id5, size,
                __id6, imei,
                __id7, url,
                __id8, source);

        String tileExt = entity.getTileExt();
        int __id9 = tileExt != null ? __ID_tileExt : 0;
        String category = entity.getCategory();
        int __id10 = category != null ? __ID_category : 0;
        String createdAt = entity.getCreatedAt();
        int __id11 = createdAt != null ? __ID_createdAt : 0;
        String updatedAt = entity.getUpdatedAt();
        int __id12 = updatedAt != null ? __ID_updatedAt : 0;

        collect400000(
                cursor, 0, 0,
                __id9, tileExt,
                __id10,category,
                __id11,createdAt,
                __id12,updatedAt);

        List extent = entity.getExtent();
        int __id14 = extent != null ? __ID_extent : 0;

        // Carries the entity id, the converted extent and the numeric fields, with unused slots
        // filled with 0 and null. An id of 0 asks the store for a new id, which is returned.
        long __assignedId = collect313311(
                cursor, entity.id, PUT_FLAG_COMPLETE,
                __id14, __id14 != 0 ? extentConverter.convertToDatabaseValue(extent) : null, 0, null, 0, null,
                0, null, __ID_level, entity.getLevel(),
                __ID_progress, entity.getProgress(),
                __ID_status, entity.getStatus(),
                __ID_minZoom, entity.getMinZoom(),
                __ID_maxZoom, entity.getMaxZoom(),
                __ID_checked, (entity.isChecked() ? 1 : 0), 0, 0, 0, 0);
        // Writing the id back means a later put of the same object updates its record rather than
        // adding another one.
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * Lets the store build a cursor bound to a given transaction and native cursor handle.
     */
    static final class Factory implements CursorFactory<OfflineMapBean> {
        @Override
        public Cursor<OfflineMapBean> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new OfflineMapBeanCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final OfflineMapBean_.OfflineMapBeanIdGetter ID_GETTER = OfflineMapBean_.__ID_GETTER;

    /**
     * Belongs to this cursor instance and is used only to convert extent.
     */
    private final ObjectConvert extentConverter = new ObjectConvert();

    /**
     * Read once, when the class loads, from the matching Property in OfflineMapBean_.
     */
    private static final int __ID_userid = OfflineMapBean_.userid.id;
    private static final int __ID_pac = OfflineMapBean_.pac.id;
    private static final int __ID_name = OfflineMapBean_.name.id;
    private static final int __ID_level = OfflineMapBean_.level.id;
    private static final int __ID_progress = OfflineMapBean_.progress.id;
    private static final int __ID_status = OfflineMapBean_.status.id;
    private static final int __ID_zip = OfflineMapBean_.zip.id;
    private static final int __ID_size = OfflineMapBean_.size.id;
    private static final int __ID_imei = OfflineMapBean_.imei.id;
    private static final int __ID_minZoom = OfflineMapBean_.minZoom.id;
    private static final int __ID_maxZoom = OfflineMapBean_.maxZoom.id;
    private static final int __ID_url = OfflineMapBean_.url.id;
    private static final int __ID_source = OfflineMapBean_.source.id;
    private static final int __ID_tileExt = OfflineMapBean_.tileExt.id;
    private static final int __ID_category = OfflineMapBean_.category.id;
    private static final int __ID_createdAt = OfflineMapBean_.createdAt.id;
    private static final int __ID_updatedAt = OfflineMapBean_.updatedAt.id;
    private static final int __ID_extent = OfflineMapBean_.extent.id;
    private static final int __ID_checked = OfflineMapBean_.checked.id;

    public OfflineMapBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, OfflineMapBean_.__INSTANCE, boxStore);
    }
}

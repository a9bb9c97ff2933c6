/*
 * Writes RendererBean entities into ObjectBox through a single native collect call, using the
 * property ids published by RendererBean_.
 */
package com.torlanor.yunyao.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class RendererBeanCursor extends Cursor<RendererBean> {

    private static final RendererBean_.RendererBeanIdGetter ID_GETTER = RendererBean_.__ID_GETTER;

    private final static int __ID_layerID = RendererBean_.layerID.id;
    private final static int __ID_color = RendererBean_.color.id;
    private final static int __ID_opacity = RendererBean_.opacity.id;

    public RendererBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, RendererBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(RendererBean entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Fills one slot of each kind that collect313311 accepts: layerID goes in the first string
     * slot, color is widened into the first long slot, and opacity goes in the float slot. Every
     * unused slot is given id 0.
     */
    @Override
    public final long put(RendererBean entity) {
        String layerID = entity.getLayerID();
        // A null layerID sends id 0, so the string slot is ignored instead of storing a value.
        int __id1 = layerID != null ? __ID_layerID : 0;

        // Store the returned id back on the entity
        return entity.id = collect313311(cursor, entity.id, 3, __id1, layerID, 0, null, 0, null, 0, null, __ID_color,
                entity.getColor(), 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, __ID_opacity, entity.getOpacity(), 0, 0.0);
    }

    /**
     * RendererBean_.__CURSOR_FACTORY holds an instance of this factory, which is how ObjectBox
     * obtains a cursor for each transaction.
     */
    static final class Factory implements CursorFactory<RendererBean> {
        @Override
        public Cursor<RendererBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new RendererBeanCursor(tx, cursor, boxStore);
        }
    }
}
